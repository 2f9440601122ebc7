/*
 * Posts the user token and hands listeners the reply parsed as a BOBMomTemperatureResponse. The
 * base request calls onRequestFinished with the body stream, or onRequestFail with a transport
 * error, and every path ends in onSuccess or onFail. The body is read into a buffer, logged,
 * parsed with Gson, and its status picks whether listeners get the parsed object or a
 * RequestError.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBMomTemperatureResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBMomTemperatureRequest extends BOBRequest {

    public final String RequestName = "BOBMomTemperatureRequest";

    /**
     * Raw body text, cleared and refilled by each onRequestFinished call.
     */
    StringBuffer response;
    String introId;

    /**
     * Only the token goes into the POST form; nothing else identifies the request.
     */
    public BOBMomTemperatureRequest(long id, String url, String token) {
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
            // Lines are appended without their breaks, so a reply spread over several lines
            // becomes one JSON string for the reader.
            while ((line = in.readLine()) != null) {
                this.response.append(line);
            }
            in.close();

            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(
                    this.response.toString()));
            Log.d("BOBRequest", RequestName
                    + " onRequestFinished.." + this.response.toString());
            BOBMomTemperatureResponse result = gson.fromJson(reader, BOBMomTemperatureResponse.class);
            // If fromJson yields null, getStatus throws here and the catch turns it into onFail
            // with a generic EXCEPTION error.
            if (result.getStatus().equals("601")
                    || result.getStatus().equals("602")) {
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(result.getMessage());
                error.setErrorCode(result.getStatus());
                // For 601 or 602, listeners get a RequestError through onSuccess whose code is the
                // status and whose message is the server message, not the parsed object.
                onSuccess(error);
            } else {
                onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }

    }

    /**
     * Both branches forward to onFail; an exception from onFail makes it call logoutData and then
     * onFail a second time.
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
