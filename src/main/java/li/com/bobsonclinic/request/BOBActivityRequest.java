/*
 * Posts a token and an activity id, reads the JSON reply into a BOBActivityResponse, and passes
 * the contained activity to onSuccess after copying the reply's join status and member count into
 * it. Statuses 601 and 602 are handed to onSuccess as a RequestError instead, so listeners must
 * check the type of the payload. Any exception while reading or parsing goes to onFail as an
 * EXCEPTION error.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBActivityResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBActivityRequest extends BOBRequest{
	public final String RequestName = "BOBActivityRequest";

	StringBuffer response;
	String babyId;

	public BOBActivityRequest(long id, String baseUrl, String token, String activity_id) {
		super(id, baseUrl);
		setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
		addEntity("activity_id", activity_id);
		
	}

	@Override
	protected void onRequestFinished(InputStream inputStream) {
		try {

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));

			response = new StringBuffer();

			String line;
			// readLine drops line ends, so a body split as {"a": and 1} is joined into {"a":1}.
			// JSON does not need the lost newlines.
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();

			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response
					.toString()));
			Log.d("BOBRequest", RequestName + " onRequestFinished.."
					+ response.toString());
			BOBActivityResponse obj = gson.fromJson(reader,
					BOBActivityResponse.class);
			
			if (obj.getStatus().equals("601")||obj.getStatus().equals("602")) {
				RequestError error = new RequestError(
						RequestError.ErrorType.EXCEPTION);
				// Here both the message and the code are the status string, for example 601.
				error.setErrorMsg(obj.getStatus());
				error.setErrorCode(obj.getStatus());
				onSuccess(error);
				return;
			}
			// A 601/602 reply carries no activity, so these copies come after the status check.
			obj.getActivity().setJoin_status(obj.getJoin_status());
			obj.getActivity().setMember_count(String.valueOf(obj.getMember_count()));
			onSuccess(obj.getActivity());

		} catch (Exception e) {
			e.printStackTrace();
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}

	}

	@Override
	protected void onRequestFail(RequestError e) throws Exception {
		try {
			if (mInputStream != null) {
				onFail(e);
			} else {
				onFail(e);
			}
		} catch (Exception ex) {
			// Reached only if onFail throws: logoutData runs, then the same error is passed to
			// onFail again.
			BOBPreferenceLogic.getInstance().logoutData();
			onFail(e);
		}

	}
}
