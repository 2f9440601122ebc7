/*
 * Requests a baby's temperature records by POSTing the token and baby_id, then turns the UTF-8
 * reply into a BOBBabyTemperatureResponse via Gson after logging the raw text. The parsed response
 * goes to onSuccess unless the status is 601 or 602. Those statuses arrive at onSuccess as a
 * RequestError instead. Exceptions while reading or parsing, and transport failures, reach onFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBBabyTemperatureResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabyTemperatureRequest extends BOBRequest {
    String introId;
    public final String RequestName = "BOBBabyTemperatureRequest";
    /**
     * Holds the full reply text of the latest call to onRequestFinished, which replaces it with a
     * new buffer each time.
     */
    StringBuffer response;

    public BOBBabyTemperatureRequest(long requestId, String url, String token, String baby_id) {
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

            BOBBabyTemperatureResponse result = gson.fromJson(json, BOBBabyTemperatureResponse.class);

            // For status "601" with message m, listeners get a RequestError whose code is "601"
            // and message is m, and the method stops there. A null status makes equals throw,
            // which the catch turns into a bare EXCEPTION failure.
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
        // onFail receives the error on either branch. If onFail throws, logoutData is called and
        // onFail is retried once with the same error.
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
