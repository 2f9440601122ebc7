/*
 * Sends the registration id, password, device token and a fixed "android" device label as a POST
 * login. The reply is parsed with Gson into BOBLogin. Status "601" or "602" becomes a RequestError
 * passed to onSuccess, and any other status is treated as an accepted login. Only in that case are
 * the registration id, password and returned token written to BOBPreferenceLogic, before the
 * response is delivered. Reading or parsing failures end in onFail with an EXCEPTION error.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBLogin;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBLoginRequest extends BOBRequest {
    public final String RequestName = "BOBLoginRequest";
    /**
     * Held in fields because the credentials are persisted only after the server accepts them, not
     * when the request is built.
     */
    String mRegistrationID,mPassword;

    public BOBLoginRequest(long nRequestID, String url,String registrationID,String password,
                           String device_token) {
        super(nRequestID, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        this.mRegistrationID = registrationID;
        this.mPassword = password;
        addEntity("name", registrationID);
        addEntity("password", password);
        addEntity("device_token", device_token);
        addEntity("device", "android");

        Log.d("BOBRequest", "BOBLoginRequest url.." + url);
    }

    protected void onRequestFinished(InputStream InputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(InputStream,"UTF-8"));
            String line;
            response = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(response.toString()));
            // The response body carries the session token, so it is not logged
            Log.d("BOBRequest", RequestName + " onRequestFinished..");
            BOBLogin bobLoginResponse = gson.fromJson(jsonReader, BOBLogin.class);


            // Any status other than these two strings counts as success, so credentials are saved
            // only when the server answers with neither code.
            if (bobLoginResponse.getStatus().equals("601") ||
                    bobLoginResponse.getStatus().equals("602")) {

                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(bobLoginResponse.getMessage());
                error.setErrorCode(bobLoginResponse.getStatus());
                onSuccess(error);
            }else {
                // Preferences are written before onSuccess, so a listener that reads the saved
                // token inside its callback already sees the new one.
                BOBPreferenceLogic.getInstance().setUserRgistrationId(mRegistrationID);
                BOBPreferenceLogic.getInstance().setUserPassword(mPassword);
                BOBPreferenceLogic.getInstance().setUserToken(bobLoginResponse.getToken());
                onSuccess(bobLoginResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    /**
     * Passes the error to onFail. If onFail throws, logoutData wipes the saved login, including
     * credentials stored by an earlier successful login, and onFail is called again.
     */
    protected void onRequestFail(RequestError oError) throws Exception {
        try {
            if (this.mInputStream != null) {
                onFail(oError);
            } else
                onFail(oError);
        }catch (Exception e){
            BOBPreferenceLogic.getInstance().logoutData();
            onFail(oError);
        }
    }


    StringBuffer response;
}
