/*
 * Posts a token and a baby id and parses the reply as a BOBBabyExamResponse. For any status other
 * than 601 or 602, the exam list is saved in BOBDataManager before the same list is passed to
 * onSuccess. For 601 or 602, a RequestError with the server message and status goes through
 * onSuccess. Read or parse exceptions go to onFail as an EXCEPTION error, and no change
 * notification is sent for exams.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBBabyExamResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyExamDataRequest extends BOBRequest{
	public final String RequestName = "BOBBabyExamDataRequest";

	StringBuffer response;
	String introId;

	public BOBBabyExamDataRequest(long id, String baseUrl, String token, String babyId) {
		super(id, baseUrl);
		setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
		addEntity("baby_id", babyId);
	}

	@Override
	protected void onRequestFinished(InputStream inputStream) {
		try {

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));

			response = new StringBuffer();

			String line;
			// readLine removes line ends, so the body becomes one line; JSON parses the same
			// without them.
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();

			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response
					.toString()));
			Log.d("BOBRequest", RequestName + " onRequestFinished.."
					+ response.toString());
			BOBBabyExamResponse obj = gson.fromJson(reader,
					BOBBabyExamResponse.class);
			if (obj.getStatus().equals("601")||obj.getStatus().equals("602")) {
				RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
				error.setErrorMsg(obj.getMessage());
				error.setErrorCode(obj.getStatus());
				onSuccess(error);
				return;
			} else {
				
				// Saving first means a listener that reads BOBDataManager inside onSuccess already
				// finds the new exams.
				BOBDataManager.getInstance().setBabyExamList(obj.getExams());
				onSuccess(obj.getExams());
			}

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
			// Reached if onFail throws: logoutData runs, then onFail is retried.
			BOBPreferenceLogic.getInstance().logoutData();
			onFail(e);
		}

	}
}
