/*
 * Posts a token and a camera id and passes the parsed generic BOBResponse to onSuccess whatever
 * status it holds. No status branch exists here, so listeners always get the parsed object on a
 * readable reply. Transport failures go straight to the base onRequestFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.base.BOBResponse;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBUpdateStreamRequest extends BOBRequest {

	public final String RequestName = "BOBUpdateStreamRequest";

	/**
	 * Reply text from the latest onRequestFinished call.
	 */
	StringBuffer response;
	String babyId;

	public BOBUpdateStreamRequest(long requestId, String url, String token, String cameraId) {
		super(requestId, url);
		
		this.setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
		addEntity("camera_id", cameraId);
		
	}

	@Override
	protected void onRequestFinished(InputStream pInputStream) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					pInputStream, "UTF-8"));
			response = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();

			Gson gson = new Gson();

			JsonReader reader2 = new JsonReader(new StringReader(
					response.toString()));

			Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
			// No status check follows, so listeners get whatever object Gson builds from the body.
			BOBResponse result = gson.fromJson(reader2, BOBResponse.class);
			onSuccess(result);

		} catch (Exception e) {
			e.printStackTrace();
			// Only read or parse exceptions reach this point.
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}
	}

	@Override
	protected void onRequestFail(RequestError error) throws Exception {
		// Failure handling is left entirely to BOBRequest.
		super.onRequestFail(error);

	}

}
