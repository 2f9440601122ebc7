/*
 * Posts a token, a baby id, a media type and a file field. On completion, the base class is given
 * the stream before the rest of the body is read and logged. The reply is not parsed into a
 * response type, this method calls neither onSuccess nor onFail, and read errors are only printed.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyFileUploadRequest extends BOBRequest {
	public final String RequestName = "BOBBabyFileUploadRequest";

	StringBuffer response;
	String introId;

	public BOBBabyFileUploadRequest(long id, String baseUrl, String token, String babyId, String type, String filefield) {
		super(id, baseUrl);
		setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
		addEntity("baby_id", babyId);
		addEntity("media_type", type);
		addEntity("filefield", filefield);
	}

	@Override
	protected void onRequestFinished(InputStream inputStream) {
		// The base class receives the stream first; this method then reads from the same stream.
		super.onRequestFinished(inputStream);
		try {

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));

			response = new StringBuffer();

			String line;
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();

			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response
					.toString()));
			Log.d("BOBRequest", RequestName + " onRequestFinished.."
					+ response.toString());

		} catch (Exception e) {
			e.printStackTrace();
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
			// Reached only if onFail throws; logoutData is called, then onFail gets the same error
			// again.
			BOBPreferenceLogic.getInstance().logoutData();
			onFail(e);
		}

	}
}
