/*
 * Posts a token and baby_id to the given URL, reads the whole reply as UTF-8 text, logs it and
 * parses it with Gson into a BOBBabyMilkResponse. Listeners hear back through onSuccess, either
 * with the parsed response or, for status 601 or 602, with a RequestError. Any exception while
 * reading or parsing, and any transport failure, ends in onFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBBabyMilkResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyMilkRequest extends BOBRequest {
    String introId;
    public final String RequestName = "BOBBabyMilkRequest";
    StringBuffer response;

    public BOBBabyMilkRequest(long requestId, String url, String token, String baby_id) {
        super(requestId, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
        addEntity("baby_id", baby_id);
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

            BOBBabyMilkResponse result = gson.fromJson(json, BOBBabyMilkResponse.class);

            // Status 601 or 602 is handed to onSuccess as a RequestError of type EXCEPTION that
            // carries the server's message and status, and the return keeps the parsed response
            // from being delivered. If getStatus() returns null, equals throws and the catch below
            // reports a bare EXCEPTION error instead.
            if (result.getStatus().equals("601") || result.getStatus().equals("602")) {
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(result.getMessage());
                error.setErrorCode(result.getStatus());
                onSuccess(error);
                return;
            }

            onSuccess(result);
        }
        catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        // Both branches pass the original error to onFail. Only if onFail itself throws is
        // logoutData called, after which onFail is tried once more with the same error.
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
