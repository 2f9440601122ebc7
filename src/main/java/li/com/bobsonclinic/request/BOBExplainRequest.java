/*
 * Fetches one entry by ex_id: posts the token and id, parses the UTF-8 reply into a
 * BOBExplainResponse, and caches its entry in BOBDataManager's explain store under that same id.
 * mExId keeps the id from the constructor because the reply handler needs it as the key. Status
 * 601 or 602 skips the cache and reaches onSuccess as a RequestError. Otherwise the whole response
 * is delivered after caching.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBExplainResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBExplainRequest extends BOBRequest {
    public final String RequestName = "BOBExplainRequest";
    StringBuffer response;
    String mExId;

    public BOBExplainRequest(long requestId, String url, String token, String exId) {
        super(requestId, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
        addEntity("ex_id", exId);
        mExId = exId;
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

            BOBExplainResponse result = gson.fromJson(json, BOBExplainResponse.class);

            // A rejected status returns before the cache write, so no entry is stored for mExId.
            if (result.getStatus().equals("601") || result.getStatus().equals("602")) {
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(result.getMessage());
                error.setErrorCode(result.getStatus());
                onSuccess(error);
                return;
            }

            // Caching comes before onSuccess, so a listener can already read the entry from
            // BOBDataManager under mExId. A later request for the same id puts again under the
            // same key.
            BOBDataManager.getInstance().getExplain().put(mExId, result.getEntry());

            onSuccess(result);
        }
        catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        // The error goes to onFail on either branch. If that call throws, logoutData is called and
        // onFail is tried once more with the same error.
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
