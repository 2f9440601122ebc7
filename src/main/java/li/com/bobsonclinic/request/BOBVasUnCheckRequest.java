/*
 * Posts a token and a value-added-service id, parses the reply into BOBVasUnCheckResponse and
 * reports the outcome through the base callbacks. For status 601 or 602, a RequestError carrying
 * the server's message and status is delivered through onSuccess; any other status delivers the
 * parsed response. Exceptions while reading or parsing become an EXCEPTION error through onFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBVasUnCheckResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBVasUnCheckRequest extends BOBRequest {

	public final String RequestName = "BOBVasUnCheckRequest";

	StringBuffer response;
	String babyId;

	public BOBVasUnCheckRequest(long requestId, String url, String token, String vas_id) {
		super(requestId, url);
		
		this.setRequestMethod(HttpRequest.RequestType.POST);
		// Sent as the POST fields token and vas_id.
		addEntity("token", token);
		addEntity("vas_id", vas_id);
	}

	@Override
	protected void onRequestFinished(InputStream pInputStream) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					pInputStream, "UTF-8"));
			response = new StringBuffer();
			String line = null;
			// Lines are joined without their breaks, which leaves the JSON text unchanged for
			// Gson.
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();

			Gson gson = new Gson();

			JsonReader reader2 = new JsonReader(new StringReader(
					response.toString()));

			Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
			BOBVasUnCheckResponse result = gson.fromJson(reader2, BOBVasUnCheckResponse.class);		
			
			
			// A null result or missing status throws here, and the catch turns it into onFail.
			if(result.getStatus().equals("601")||result.getStatus().equals("602")){
				RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
				error.setErrorMsg(result.getMessage());
				error.setErrorCode(result.getStatus());	
				onSuccess(error);
				
			}else{
				
				onSuccess(result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}
	}

	@Override
	protected void onRequestFail(RequestError error) throws Exception {

		// If onFail throws, logoutData clears preference data before onFail is called again.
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
