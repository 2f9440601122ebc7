/*
 * Posts the session token to the given URL and turns the JSON reply into today's schedule list.
 * onRequestFinished reads the whole body, parses it into BOBTodayScheduleResponse and stores the
 * list in BOBDataManager. For status 601 or 602 it then hands listeners an error object; otherwise
 * it hands them the list and calls update on BOBProvider.URI_TodayPlan through the content
 * resolver. Any exception while reading or parsing ends in onFail with an EXCEPTION error.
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
import li.com.bobsonclinic.data.server.BOBTodayScheduleResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBTodayScheduleRequest extends BOBRequest {

	/**
	 * Prefix for this request's debug log lines.
	 */
	public final String RequestName = "BOBTodayScheduleRequest";

	/**
	 * Raw reply text from the latest onRequestFinished call, rebuilt on each call.
	 */
	StringBuffer response;
	String introId;

	public BOBTodayScheduleRequest(long requestId, String url, String token) {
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
			// readLine drops line breaks, so a body such as {"a":\n1} is joined into {"a":1}; JSON
			// does not depend on those breaks, so parsing is unaffected.
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();

			Gson gson = new Gson();

			JsonReader reader2 = new JsonReader(new StringReader(
					response.toString()));


			Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
			BOBTodayScheduleResponse result = gson.fromJson(reader2, BOBTodayScheduleResponse.class);			
			
			
			// The list is stored before the status check, so it is written even when the reply
			// carries status 601 or 602. A null result or null status throws here or on the next
			// line and ends in the catch.
			BOBDataManager.getInstance().setTodayList(result.getToday_schedule_list());			
			
			// status 601/602 is passed on as an error object
			if(result.getStatus().equals("601")||result.getStatus().equals("602")){
				RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
				error.setErrorMsg(result.getMessage());
				error.setErrorCode(result.getStatus());	
				onSuccess(error);
				
			}else{				
				onSuccess(result.getToday_schedule_list());
				// Runs only after listeners have the list, and passes no values or selection to
				// the today-plan URI.
				BOBApplication.getAppContext().getContentResolver().update(BOBProvider.URI_TodayPlan, null, null, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}
	}

	@Override
	protected void onRequestFail(RequestError error) throws Exception {

		// Both branches report the same error. If onFail itself throws, logoutData clears the
		// stored preference data and onFail is called once more with the same error.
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
