/*
 * Posts the user token and a sub intro id, caches the returned sub intro under its category and
 * parent intro id, then updates the matching provider URI and notifies listeners. The body is
 * buffered, logged and Gson-parsed into BOBSubIntroResponse. No status check is made, so any reply
 * that parses is cached.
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
import li.com.bobsonclinic.data.server.BOBSubIntroResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBSubIntroRequest extends BOBRequest {

	public final String RequestName = "BOBSubIntroRequest";

	StringBuffer response;
	/**
	 * mIntroId is only a cache key; the server receives just sub_intro_id with the token.
	 */
	String mIntroId, sunIntroId;
	String mCategory;

	public BOBSubIntroRequest(long id, String url, String token,
			String sub_intro_id, String intro_id, String category) {
		super(id, url);
		setRequestMethod(HttpRequest.RequestType.POST);
		this.mIntroId = intro_id;
		this.mCategory = category;
		this.sunIntroId = sub_intro_id;
		addEntity("token", token);
		addEntity("sub_intro_id", sub_intro_id);
	}

	@Override
	protected void onRequestFinished(InputStream response) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response, "UTF-8"));
			String line = "";
			this.response = new StringBuffer();
			while ((line = in.readLine()) != null) {
				this.response.append(line);
			}
			in.close();

			Gson gson = new Gson();
			JsonReader reader = new JsonReader(new StringReader(
					this.response.toString()));
			Log.d("BOBRequest", RequestName
					+ " onRequestFinished.." + this.response.toString());
			BOBSubIntroResponse introInfo = gson.fromJson(reader,
					BOBSubIntroResponse.class);
			// Written before the provider update, so anything that reacts to it already finds the
			// new sub intro; a null parse result throws here and ends in onFail.
			BOBDataManager.getInstance().setCategorySubIntro(mCategory,
					mIntroId, introInfo.getSub_intro());

			// "AboutUS" and "Education" are matched exactly. Other categories are cached but
			// trigger no provider update, and a null category throws after the cache write.
			if(mCategory.equals("AboutUS"))
				BOBApplication.getAppContext().getContentResolver().update(BOBProvider.URI_AboutUs, null,
						null, null);
			else if(mCategory.equals("Education"))
				BOBApplication.getAppContext().getContentResolver().update(BOBProvider.URI_EduInfo, null,
						null, null);

			onSuccess(introInfo);
		} catch (Exception e) {
			e.printStackTrace();
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}

	}

	/**
	 * Forwards to onFail either way; if onFail throws, logoutData runs before one more onFail
	 * call.
	 */
	@Override
	protected void onRequestFail(RequestError error) throws Exception {
		try {
			if (mInputStream != null) {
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
