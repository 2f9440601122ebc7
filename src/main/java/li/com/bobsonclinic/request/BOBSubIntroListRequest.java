/*
 * Posts the user token and an intro id, then fans out one follow-up call to
 * CommunicationLogic.postSubIntro for each returned sub intro, passing along the intro id and
 * category. Once the follow-ups are posted, the provider URI for the category is updated and
 * listeners receive the category string rather than the list.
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
import li.com.bobsonclinic.data.BOBSubIntroList;
import li.com.bobsonclinic.data.server.BOBSubIntroListResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBSubIntroListRequest extends BOBRequest {

	public final String RequestName = "BOBSubIntroListRequest";

	StringBuffer response;
	String introId;
	/**
	 * Category label passed to each follow-up and used to pick the provider URI; a null value
	 * makes the equals call below throw after the follow-ups have already been posted.
	 */
	String mCategory;

	public BOBSubIntroListRequest(long id, String url, String token,
			String introId, String nCategory) {
		super(id, url);
		setRequestMethod(HttpRequest.RequestType.POST);
		this.introId = introId;
		addEntity("token", token);
		addEntity("intro_id", introId);
		mCategory = nCategory;
		Log.d("BOBRequest", RequestName + " url.." + url
				+ ", introid=" + introId);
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
			BOBSubIntroListResponse introList = gson.fromJson(reader,
					BOBSubIntroListResponse.class);

			// On 601 or 602 it stops here with a RequestError sent through onSuccess and no
			// follow-ups; a null parse result throws on getStatus and ends in onFail.
			if (introList.getStatus().equals("601")
					|| introList.getStatus().equals("602")) {
				RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
				error.setErrorMsg(introList.getMessage());
				error.setErrorCode(introList.getStatus());
				onSuccess(error);
				return;
			}
			if (introList != null) {
				if(introList.getSub_intro_list() != null)
				{
					// fetch each sub intro of this intro
					for (BOBSubIntroList sub_intro : introList.getSub_intro_list()) {
						Log.d("BOBRequest", RequestName
								+ " BOBSubIntroList.." + sub_intro.getId());
						// Each sub intro is requested with the token held by BOBSystemManager, not
						// the token given to this constructor, and carries this intro id and
						// category.
						CommunicationLogic.getInstance().postSubIntro(
								BOBSystemManager.getInstance().getUserToken(),
								sub_intro.getId(), introId, mCategory);
					}
				}

				// Matching is exact and case-sensitive: "AboutUS" updates URI_AboutUs, "Education"
				// updates URI_EduInfo, and any other category updates no URI but still reaches
				// onSuccess.
				if (mCategory.equals("AboutUS"))
					BOBApplication
							.getAppContext()
							.getContentResolver()
							.update(BOBProvider.URI_AboutUs, null, null, null);
				else if (mCategory.equals("Education"))
					BOBApplication
						.getAppContext()
						.getContentResolver()
						.update(BOBProvider.URI_EduInfo, null, null, null);
				
				onSuccess(mCategory);
			}

		} catch (Exception e) {
			e.printStackTrace();
			onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
		}

	}

	/**
	 * Forwards to onFail in both branches; an exception from onFail runs logoutData and calls
	 * onFail again.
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
