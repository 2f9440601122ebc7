/*
 * Requests a baby's pulse data by POSTing the token and baby_id, then reads the UTF-8 reply line
 * by line into one string, logs it and parses it into a BOBBabyPulseResponse. A normal reply goes
 * to onSuccess as that response object. A reply with status 601 or 602 goes to onSuccess as a
 * RequestError holding the message and status. Read or parse exceptions and transport failures go
 * to onFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBBabyPulseResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyPulseRequest extends BOBRequest {
    String introId;
    public final String RequestName = "BOBBabyPulseRequest";
    StringBuffer response;

    public BOBBabyPulseRequest(long requestId, String url, String token, String baby_id) {
        super(requestId, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
        addEntity("baby_id", baby_id);
        // The target URL and baby_id are logged when the request is built, before anything is
        // sent.
        Log.d("BOBRequest", "BOBBabyPulseRequest, url: " + url + ", baby_id: " + baby_id);
    }

    @Override
    protected void onRequestFinished(InputStream inputStream) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String inputLine;
            response = new StringBuffer();

            // readLine drops line breaks, so a reply spread over several lines is joined into one
            // string. JSON still parses, because breaks between tokens are only whitespace.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            Gson gson = new Gson();
            JsonReader json = new JsonReader(new StringReader(response.toString()));
            Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());

            BOBBabyPulseResponse result = gson.fromJson(json, BOBBabyPulseResponse.class);

            // Example: a reply with status "602" and message m yields a RequestError with code
            // "602" and message m, passed to onSuccess. Any other status, such as "200", delivers
            // the parsed response.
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
        // The error always reaches onFail. logoutData runs only when that first onFail call
        // throws, and then onFail is called again with the same error.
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
