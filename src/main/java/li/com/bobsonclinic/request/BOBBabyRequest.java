/*
 * Posts only the user token to the given URL, then reads the reply as UTF-8 text and writes it to
 * the debug log under this request's name. The base class's onRequestFinished receives the same
 * stream first, and this method reads from it afterwards. Transport failures are routed through
 * onRequestFail to onFail, while a read exception here is only printed.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyRequest extends BOBRequest {
    String introId;
    public final String RequestName = "BOBBabyRequest";
    StringBuffer response;

    public BOBBabyRequest(long requestId, String url, String token) {
        super(requestId, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
    }

    @Override
    protected void onRequestFinished(InputStream inputStream) {
        // The base handler gets the stream before this method reads it, so this method reads from
        // wherever the stream is left once the base handler returns.
        super.onRequestFinished(inputStream);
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

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        // The error is passed to onFail on either branch. If that call throws, logoutData runs and
        // onFail is called again.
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
