/*
 * Sends a bug report by POST. The token and name are taken from the shared managers, while room,
 * email, the internet-limit flag and the free text come from the caller. The reply is parsed as a
 * plain BOBResponse and handed to onSuccess whatever its status, and exceptions while reading or
 * parsing go to onFail. Transport failures go through the base class's handling and are then
 * logged with the error's stream and response code.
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
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBugReportRequest extends BOBRequest {
    String babyId;
    public final String RequestName = "BOBBugReportRequest";
    StringBuffer response;

    public BOBBugReportRequest(long requestId, String url, String room, String email, boolean limit_internet, String commit) {
        super(requestId, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", BOBSystemManager.getInstance().getUserToken());
        // The name is read from BOBDataManager when the request is built, so that data must
        // already be loaded. A null from getMomeyData() would throw here, in the constructor.
        addEntity("name", BOBDataManager.getInstance().getMomeyData().getName());
        addEntity("room", room);
        // phone_model joins device and model with a comma and a space, so device A and model B are
        // sent as "A, B".
        addEntity("phone_model", BOBSystemManager.getInstance().getDevice() + ", " + BOBSystemManager.getInstance().getModel());
        // The flag is sent as text: true becomes "1" and false becomes "0".
        addEntity("limit_internet", limit_internet ? "1" : "0");
        addEntity("email", email);
        addEntity("commit", commit);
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

            // No status is checked here, so a rejected report still arrives at onSuccess as a
            // BOBResponse.
            BOBResponse result = gson.fromJson(json, BOBResponse.class);

            onSuccess(result);
        }
        catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        // The base class's failure handling runs first, and the log line follows only if that call
        // returns without throwing.
        super.onRequestFail(error);
        Log.d("BOBRequest", RequestName + " onRequestFail.." + error.getInputStream() + ", " + error.getResponseCode());
    }
}
