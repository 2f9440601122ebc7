/*
 * Posts the user token, stores the returned notification list and announces it to listeners and to
 * the provider's news URI. The reply is buffered, logged and Gson-parsed into
 * BOBNotificationResponse. The status then splits the flow into an error path that leaves the
 * cache untouched and a success path that caches the list, notifies listeners and updates the
 * provider.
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
import li.com.bobsonclinic.data.server.BOBNotificationResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBNotifcationRequest extends BOBRequest {

    public final String RequestName = "BOBNotifcationRequest";

    /**
     * Raw body of the latest reply, replaced on every finished request.
     */
    StringBuffer response;
    String introId;

    /**
     * The token is the only form entity of this POST.
     */
    public BOBNotifcationRequest(long id, String url, String token) {
        super(id, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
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
            BOBNotificationResponse notiResponse = gson.fromJson(reader, BOBNotificationResponse.class);

            // Status 601 or 602 comes back through onSuccess as a RequestError holding that status
            // and the server message, and setMessageList is skipped so the cached list is kept. A
            // null parse result throws here and ends in onFail.
            if (notiResponse.getStatus().equals("601")
                    || notiResponse.getStatus().equals("602")) {
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(notiResponse.getMessage());
                error.setErrorCode(notiResponse.getStatus());
                onSuccess(error);
            } else {
                // The cache is set before onSuccess and the URI_News update, so both act on the
                // new list.
                BOBDataManager.getInstance().setMessageList(notiResponse.getNotis());
                onSuccess(notiResponse.getNotis());
                BOBApplication.getAppContext().getContentResolver()
                        .update(BOBProvider.URI_News, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }

    }

    /**
     * Either branch forwards to onFail; if onFail throws, logoutData runs and onFail is called
     * once more.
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
