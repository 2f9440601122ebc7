/*
 * Posts a token and a baby id (the id is also logged), then parses the reply as a
 * BOBBabyCameraResponse. The camera is stored in BOBDataManager, URI_Camera observers are notified
 * through BOBProvider.update, and the camera is then passed to onSuccess. Statuses 601 and 602
 * produce a RequestError delivered through onSuccess. Any exception while reading or parsing is
 * reported to onFail as an EXCEPTION error.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.data.server.BOBBabyCameraResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyCameraDataRequest extends BOBRequest{
	public final String RequestName = "BOBBabyCameraDataRequest";

	StringBuffer response;
	String introId;

	public BOBBabyCameraDataRequest(long id, String baseUrl, String token, String babyId) {
		super(id, baseUrl);
		setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
		addEntity("baby_id", babyId);
		Log.d("BOBRequest", "BOBBabyCameraDataRequest babyId.."+babyId);
	}

	@Override
	protected void onRequestFinished(InputStream inputStream) {
		try {

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));

			response = new StringBuffer();

			String line;
			// Joining lines without separators turns a reply split across lines back into one JSON
			// string for Gson.
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();

			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(response
					.toString()));
			Log.d("BOBRequest", RequestName + " onRequestFinished.."
					+ response.toString());
			BOBBabyCameraResponse obj = gson.fromJson(reader,
					BOBBabyCameraResponse.class);
			if (obj.getStatus().equals("601")||obj.getStatus().equals("602")) {
				RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
				error.setErrorMsg(obj.getMessage());
				error.setErrorCode(obj.getStatus());
				// No return follows, but the else branch already keeps the camera from being
				// stored for a 601 or 602 reply.
				onSuccess(error);
			} else {

				// The camera is stored before the notification, so observers reloading on
				// URI_Camera see it. The notification also goes out before the listener callback.
				BOBDataManager.getInstance().setCamera(obj.getCamera());
				BOBApplication.getAppContext().getContentResolver().update(BOBProvider.URI_Camera, null,null, null);
				onSuccess(obj.getCamera());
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
			// Only when onFail throws does logoutData run, followed by a second onFail with the
			// same error.
			BOBPreferenceLogic.getInstance().logoutData();
			onFail(e);
		}

	}
}
