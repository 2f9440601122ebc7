/*
 * Posts the user token with a new password and reports whether the server accepted it. The body is
 * buffered, logged and parsed as a plain BOBResponse. Only status 802 counts as success, and every
 * other status is routed back through onRequestFail, which hands off to the base class.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.base.BOBResponse;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBResetPasswordRequest extends BOBRequest {

    public final String RequestName = "BOBResetPasswordRequest";

    StringBuffer response;
    String babyId;

    public BOBResetPasswordRequest(long id, String url, String token,
                                   String new_password) {
        super(id, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
        addEntity("new_password", new_password);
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
            BOBResponse result = gson.fromJson(reader, BOBResponse.class);
            // Any other status, such as "801", becomes a RequestError whose code and message are
            // both "801", since only the status is read from the reply.
            if (result.getStatus().equals("802")) {
                onSuccess(result);
            } else {
                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(result.getStatus());
                error.setErrorCode(result.getStatus());
                // If the base handler throws, the catch below reports a generic EXCEPTION error
                // through onFail instead.
                onRequestFail(error);
            }

        } catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }

    }

    /**
     * Delegates unchanged to the base class, which also receives the non-802 errors raised above.
     */
    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        super.onRequestFail(error);
    }
}
