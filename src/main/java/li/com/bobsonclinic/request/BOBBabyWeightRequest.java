/*
 * Posts the token and baby_id to fetch a baby's weight data, reads the reply as UTF-8 text, logs
 * it and parses it into a BOBBabyWeightResponse. A reply with status 601 or 602 is turned into a
 * RequestError carrying the server's message and status and passed to onSuccess. Every other
 * parsed reply goes to onSuccess unchanged. I/O, decoding and Gson exceptions, as well as
 * transport failures, are sent to onFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBBabyWeightResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyWeightRequest extends BOBRequest {
    String introId;
    public final String RequestName = "BOBBabyWeightRequest";
    StringBuffer response;

    public BOBBabyWeightRequest(long requestId, String url, String token, String baby_id) {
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

            // Line breaks are stripped by readLine, so the buffer holds the whole reply as a
            // single line before parsing.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            Gson gson = new Gson();
            JsonReader json = new JsonReader(new StringReader(response.toString()));
            Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());

            BOBBabyWeightResponse result = gson.fromJson(json, BOBBabyWeightResponse.class);

            // The two rejected statuses skip delivery of the parsed response. The listener has to
            // check whether onSuccess received a RequestError or a BOBBabyWeightResponse.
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
        // The original error is handed to onFail. Only a throw from that call leads to logoutData
        // and a second onFail.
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
