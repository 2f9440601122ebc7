/*
 * Registers the device's push token with the server: the constructor posts the device type
 * android, the session token and the device token. onRequestFinished lets the base class handle
 * the stream first, then reads the body and only logs it. No result object is built here, and read
 * errors are printed rather than passed to onFail.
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

public class BOBUpdateDeviceTokenRequest extends BOBRequest {

	public final String RequestName = "BOBUpdateDeviceTokenRequest";

	StringBuffer response;

	public BOBUpdateDeviceTokenRequest(long requestId, String url, String token, String deviceToken) {
		super(requestId, url);
		
		this.setRequestMethod(HttpRequest.RequestType.POST);
		
		// Sent as a fixed value, so every call of this request reports the device as android.
		this.addEntity("device", "android");
		this.addEntity("token", token);
		this.addEntity("device_token", deviceToken);
	}

	@Override
	protected void onRequestFinished(InputStream pInputStream) {
		// Runs before the body is read here, so whatever the base call takes from the stream is
		// absent from the logged text.
		super.onRequestFinished(pInputStream);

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

		} catch (Exception e) {
			// Errors stop at the stack trace; listeners hear nothing from this method.
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestFail(RequestError error) throws Exception {

		// A throw from onFail leads to logoutData and then a second onFail with the same error.
		try {
			if (mInputStream == null) {
				onFail(error);
			} else {
				onFail(error);
			}

		} catch (Exception e) {
			BOBPreferenceLogic.getInstance().logoutData();
			onFail(error);
		}
	}

}
