/*
 * Posts a token and an activity id, parses the JSON reply into BOBVasUnCheckResponse and reports
 * it through the base request callbacks. For status 601 or 602, a RequestError carrying the
 * server's message and status is built and still delivered through onSuccess; any other status
 * delivers the parsed response itself. Failures while reading or parsing become an EXCEPTION error
 * through onFail.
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

public class BOBUncheckActivityRequest extends BOBRequest {

	public final String RequestName = "BOBUncheckActivityRequest";

	StringBuffer response;
	String babyId;

	/**
	 * Both values go out as POST form entries named token and activity_id.
	 */
	public BOBUncheckActivityRequest(long requestId, String url, String token, String activity_id) {
		super(requestId, url);
		
		this.setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
		addEntity("activity_id", activity_id);
		
	}

	@Override
	protected void onRequestFinished(InputStream pInputStream) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					pInputStream, "UTF-8"));
			response = new StringBuffer();
			String line = null;
			// Lines are joined without their breaks, which leaves the JSON text readable for Gson.
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();

			Gson gson = new Gson();

			JsonReader reader2 = new JsonReader(new StringReader(
					response.toString()));

			Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
			BOBVasUnCheckResponse result = gson.fromJson(reader2, BOBVasUnCheckResponse.class);
			
			// A reply without a status throws a NullPointerException here, and the catch below
			// turns it into onFail.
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

		// If onFail throws, logoutData clears preference data before onFail is tried a second
		// time.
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
