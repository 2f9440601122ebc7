/*
 * Posts the user token and hands listeners the reply parsed as a BOBMomPulseResponse. The base
 * request calls onRequestFinished with the body stream, or onRequestFail with a transport error,
 * and every path ends in onSuccess or onFail. The body is buffered, logged and parsed with Gson,
 * and its status decides whether listeners get the parsed object or a RequestError.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBMomPulseResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBMomPulseRequest extends BOBRequest {

    public final String RequestName = "BOBMomPulseRequest";

    /**
     * Raw body text, rebuilt from scratch by each onRequestFinished call before parsing.
     */
    StringBuffer response;
    String introId;

    /**
     * The token is the only form entity sent with this POST.
     */
    public BOBMomPulseRequest(long id, String url, String token) {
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
            // readLine drops line breaks, so a body split as {"status": and "x"} is joined into
            // one string that still parses, since the breaks were only whitespace.
            while ((line = in.readLine()) != null) {
                this.response.append(line);
            }
            in.close();

            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(
                    this.response.toString()));
            Log.d("BOBRequest", RequestName
                    + " onRequestFinished.." + this.response.toString());
            BOBMomPulseResponse result = gson.fromJson(reader, BOBMomPulseResponse.class);
            // A null parse result throws on getStatus here and ends in the catch below, which
            // reports a generic EXCEPTION error through onFail.
            if (result.getStatus().equals("601")
                    || result.getStatus().equals("602")) {
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(result.getMessage());
                error.setErrorCode(result.getStatus());
                // Status 601 or 602 still reaches listeners through onSuccess, but as a
                // RequestError carrying that status as its code and the server message as its
                // text.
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
     * Forwards the error to onFail whichever way mInputStream stands; if onFail throws, logoutData
     * runs on the preference singleton and onFail is called once more.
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
