/*
 * Posts a token and one intro id, then parses the reply into an intro response. The intro is
 * stored in BOBDataManager under the category given at construction, and a sub-intro list request
 * for that intro's id and category is chained through CommunicationLogic. The parsed response
 * reaches onSuccess only after both steps. The reply's status field is not inspected. Any
 * exception while reading, parsing or starting the follow-up, including a reply without an intro
 * object, ends in onFail with a generic EXCEPTION error.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBIntroResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.logic.CommunicationLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBIntroRequest extends BOBRequest {
    public final String RequestName = "BOBIntroRequest";
    String introId,mCategory;
    public BOBIntroRequest(long nRequestID, String url,String token,String introId,String category) {
        super(nRequestID, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        this.introId = introId;
        // The category is not sent to the server. It is kept only to file the result and to pass
        // on to the follow-up request.
        this.mCategory = category;
        addEntity("token", token);
        addEntity("intro_id", introId);
    }

    protected void onRequestFinished(InputStream InputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(InputStream,"UTF-8"));
            String line;
            response = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(response.toString()));
            Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
            BOBIntroResponse bobIntrotResponse = gson.fromJson(jsonReader, BOBIntroResponse.class);

            // The intro is stored before the follow-up call, so it is already in the data manager
            // when the sub-intro list request is issued.
            BOBDataManager.getInstance().setCategoryIntro(mCategory,bobIntrotResponse.getIntro());
            Log.d("BOBRequest", RequestName + " onRequestFinished.." + bobIntrotResponse.getIntro().getTitle());

            CommunicationLogic.getInstance().postSubIntroList(BOBSystemManager.getInstance().getUserToken(),
                    bobIntrotResponse.getIntro().getId(),mCategory );

            onSuccess(bobIntrotResponse);
        } catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    /**
     * Passes the error to onFail. If onFail throws, saved login data is cleared before onFail is
     * retried with the same error.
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
