/*
 * Posts a token and activity_id and turns the UTF-8 reply into a BOBVasCheckResponse. Unlike the
 * requests that screen statuses 601 and 602, every parsed reply goes straight to onSuccess, so
 * callers must read its status themselves. Only exceptions while reading or parsing, and transport
 * failures, reach onFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBVasCheckResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBCheckActivityRequest extends BOBRequest {
    String babyId;
    public final String RequestName = "BOBCheckActivityRequest";
    StringBuffer response;

    public BOBCheckActivityRequest(long requestId, String url, String token, String activity_id) {
        super(requestId, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
        addEntity("activity_id", activity_id);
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

            // A body that Gson reads as JSON null yields a null result, which is passed to
            // onSuccess as it is.
            BOBVasCheckResponse result = gson.fromJson(json, BOBVasCheckResponse.class);

            onSuccess(result);
        }
        catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        // The error reaches onFail on either branch. If onFail throws, logoutData runs and onFail
        // is called once more with the same error.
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
