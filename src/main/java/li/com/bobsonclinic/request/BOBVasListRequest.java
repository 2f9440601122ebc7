/*
 * Fetches the list of value-added services for the session token. The JSON reply is parsed into
 * BOBVasListResponse. Status 601 or 602 becomes a RequestError passed to onSuccess; otherwise the
 * list is stored in BOBDataManager, given to listeners, and an update call is made on
 * BOBProvider.URI_AddService. Read or parse exceptions end in onFail.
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
import li.com.bobsonclinic.data.server.BOBVasListResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBVasListRequest extends BOBRequest {

	public final String RequestName = "BOBVasListRequest";

	/**
	 * Reply text from the latest onRequestFinished call.
	 */
	StringBuffer response;
	String introId;

	public BOBVasListRequest(long requestId, String url, String token) {
		super(requestId, url);
		this.setRequestMethod(HttpRequest.RequestType.POST);
		addEntity("token", token);
	}

	@Override
	protected void onRequestFinished(InputStream pInputStream) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					pInputStream, "UTF-8"));
			response = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so the joined text has none; JSON parsing does not
				// need them.
				response.append(line);
			}
			reader.close();

			Gson gson = new Gson();

			JsonReader reader2 = new JsonReader(new StringReader(
					response.toString()));


			Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
			BOBVasListResponse result = gson.fromJson(reader2, BOBVasListResponse.class);			
			
			
			// A null result or status throws here and is reported through the catch as an
			// EXCEPTION error.
			if(result.getStatus().equals("601")||result.getStatus().equals("602")){
				RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
				error.setErrorMsg(result.getMessage());
				error.setErrorCode(result.getStatus());	
				onSuccess(error);
				
			}else{				
				// Only this branch replaces the stored list, so a 601 or 602 reply leaves the
				// previous list in BOBDataManager.
				BOBDataManager.getInstance().setVasList(result.getVas_list());
				onSuccess(result.getVas_list());
				// Called after onSuccess, passing no values or selection.
				BOBApplication.getAppContext().getContentResolver().update(BOBProvider.URI_AddService, null, null, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}
	}

	@Override
	protected void onRequestFail(RequestError error) throws Exception {

		// If onFail throws, logoutData runs and onFail is called a second time with the same
		// error.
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
