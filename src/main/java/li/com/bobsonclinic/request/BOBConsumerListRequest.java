/*
 * Posts the user token and parses the UTF-8 reply into a BOBConsumerListResponse. Unless the
 * status is 601 or 602, the consumer list it carries is stored in BOBDataManager. Listeners
 * receive that list itself through onSuccess, not the whole response, and the provider's update
 * for URI_Consumer is called afterwards. Rejected statuses reach onSuccess as a RequestError,
 * while exceptions and transport failures end in onFail.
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
import li.com.bobsonclinic.data.server.BOBConsumerListResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBConsumerListRequest extends BOBRequest {
    String babyId;
    public final String RequestName = "BOBConsumerListRequest";
    StringBuffer response;

    public BOBConsumerListRequest(long requestId, String url, String token) {
        super(requestId, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
    }

    @Override
    protected void onRequestFinished(InputStream inputStream) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String inputLine;
            response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            Gson gson = new Gson();
            JsonReader json = new JsonReader(new StringReader(response.toString()));
            Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());

            BOBConsumerListResponse result = gson.fromJson(json, BOBConsumerListResponse.class);

            // With status 601 or 602 nothing is stored and the provider is not touched, so the
            // previously held consumer list stays in place.
            if (result.getStatus().equals("601") || result.getStatus().equals("602")) {
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(result.getMessage());
                error.setErrorCode(result.getStatus());
                onSuccess(error);
                return;
            }

            // The same list goes to the data manager and to onSuccess. The provider update runs
            // only after listeners have been called, so if it throws, onFail follows an onSuccess
            // that already happened.
            BOBDataManager.getInstance().setConsumerList(result.getConsumes());
            onSuccess(result.getConsumes());
            BOBApplication.getAppContext().getContentResolver().update(BOBProvider.URI_Consumer, null, null, null);
        }
        catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        // onFail receives the error in both branches. logoutData runs only if that call throws,
        // and then onFail is called again.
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
