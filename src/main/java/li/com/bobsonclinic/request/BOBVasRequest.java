/*
 * Fetches one value-added service by id with the session token. The JSON reply is parsed into
 * BOBVasResponse. Status 601 or 602 becomes a RequestError passed to onSuccess; any other status
 * passes the inner service object, after its join status is set from the outer response. Read or
 * parse exceptions, including a reply without a service object, end in onFail with an EXCEPTION
 * error.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBVasResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBVasRequest extends BOBRequest {

	public final String RequestName = "BOBVasRequest";

	StringBuffer response;
	String introId;

	public BOBVasRequest(long requestId, String url, String token, String vas_id) {
		super(requestId, url);
		this.setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
		addEntity("vas_id", vas_id);
		// Logs the target URL and vas_id when the request is built, before anything is sent.
		Log.d("BOBRequest", "BOBVasRequest url.." + url + ", vas_id: " + vas_id);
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
			// Lines were joined without breaks, which Gson parses the same way.
			BOBVasResponse result = gson.fromJson(reader2, BOBVasResponse.class);			
		
			
			// A reply without a status throws here, and the catch reports it as an EXCEPTION
			// error.
			if(result.getStatus().equals("601")||result.getStatus().equals("602")){
				RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
				error.setErrorMsg(result.getMessage());
				error.setErrorCode(result.getStatus());	
				onSuccess(error);
				
			}else{
				// The join status sits on the outer response, so it is copied onto the service
				// object before that object is passed on.
				result.getVas_obj().setJoin_status(result.getJoin_status());
				// The object passed here is the one just given the join status, so listeners see
				// both together.
				onSuccess(result.getVas_obj());
			}

		} catch (Exception e) {
			e.printStackTrace();
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}
	}

	@Override
	protected void onRequestFail(RequestError error) throws Exception {

		// A throw from onFail triggers logoutData and a second onFail call with the same error.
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
