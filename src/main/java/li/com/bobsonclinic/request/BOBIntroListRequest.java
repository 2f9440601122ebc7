/*
 * Posts a token and a category to the server, reads the whole reply as UTF-8 text and parses it
 * with Gson into a list response. For each listed intro it starts a follow-up intro request
 * through CommunicationLogic, using the same category and the stored user token. It then signals a
 * change on the content provider URI that matches the category and reports the category through
 * onSuccess. Status "601" or "602" stops this chain and is reported as a RequestError passed to
 * onSuccess, and any exception while reading or parsing becomes a generic EXCEPTION error sent to
 * onFail.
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
import li.com.bobsonclinic.data.BOBIntroList;
import li.com.bobsonclinic.data.server.BOBIntroListResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBIntroListRequest extends BOBRequest {
    public final String RequestName = "BOBIntroListRequest";
    /**
     * Kept from construction so onRequestFinished can tag each follow-up request and pick the
     * provider URI. It is compared with equals after the loop, so a null category throws there and
     * the request ends in onFail.
     */
    String mCategory;

    public BOBIntroListRequest(long nRequestID, String url,String token,String category) {
        super(nRequestID, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        mCategory = category;
        addEntity("token", token);
        addEntity("category", category);
        Log.d("url", "BOBIntroListRequest " + url);
    }

    protected void onRequestFinished(InputStream InputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(InputStream,"UTF-8"));
            String line;
            // Lines are joined without their line breaks, which leaves JSON intact because line
            // breaks between tokens are only whitespace.
            response = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(response.toString()));
            Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
            BOBIntroListResponse bobIntroListResponse = gson.fromJson(jsonReader, BOBIntroListResponse.class);

            if(bobIntroListResponse.getStatus().equals("601") ||
                    bobIntroListResponse.getStatus().equals("602")){

                // The error object goes to onSuccess rather than onFail, so listeners receive it
                // on the success path and must check its type. The return skips the follow-up
                // requests and the provider notification.
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(bobIntroListResponse.getMessage());
                error.setErrorCode(bobIntroListResponse.getStatus());
                onSuccess(error);
                return;
            }

            if(null != bobIntroListResponse){
                // One follow-up call per intro id, so a list of three intros issues three
                // postIntro calls, each carrying mCategory so their replies can be filed under it.
                for (BOBIntroList intro:bobIntroListResponse.getIntro_list()) {
                    CommunicationLogic.getInstance().postIntro(mCategory,
                            BOBSystemManager.getInstance().getUserToken(),intro.getId() );
                }

                // Only "AboutUS" and "Education" map to a provider URI. Any other category skips
                // the notification but still reports success.
                if(mCategory.equals("AboutUS")){
                    BOBApplication.getAppContext().getContentResolver().update(
                            BOBProvider.URI_AboutUs, null, null, null);
                }else if(mCategory.equals("Education")){
                    BOBApplication.getAppContext().getContentResolver().update(
                            BOBProvider.URI_EduInfo, null, null, null);
                }
                onSuccess(mCategory);
            }

        } catch (Exception e) {
            e.printStackTrace();

            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    /**
     * Passes the transport error to onFail. If onFail throws, stored login data is cleared with
     * logoutData and onFail is called again with the same error.
     */
    protected void onRequestFail(RequestError oError) throws Exception {
        try {
            if (this.mInputStream != null) {
                onFail(oError);
            } else
                onFail(oError);
        }catch (Exception e){
            BOBPreferenceLogic.getInstance().logoutData();
            onFail(oError);
        }

    }

    StringBuffer response;
}
