/*
 * Posts token and baby_id, reads the reply, and parses the same text twice: once into BOBBabySwim
 * for the data and once into BOBResponse so that checkResponse can judge the status. When the
 * check passes, the swim is stored in BOBDataManager and the provider's update is called for
 * URI_BabySwim. Only after that do listeners get the swim through onSuccess. Exceptions and
 * transport failures end in onFail.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.data.BOBBabySwim;
import li.com.bobsonclinic.data.server.base.BOBResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBBabySwimRequest extends BOBRequest {
    String babyId;
    public final String RequestName = "BOBBabySwimRequest";
    StringBuffer response;

    public BOBBabySwimRequest(long requestId, String url, String token, String baby_id) {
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

            // The data is parsed before the status check, so a reply that cannot be read as
            // BOBBabySwim throws and ends in onFail, even if its status would have been rejected.
            BOBBabySwim result = gson.fromJson(json, BOBBabySwim.class);
            // Statuses 601 and 602 reach listeners as a RequestError and leave the stored swim.
            if (!checkResponse(gson.fromJson(response.toString(), BOBResponse.class))) {
                return;
            }

            // The stored swim is replaced first, then the provider update for URI_BabySwim runs
            // with no values or selection, and then onSuccess is called. A throw from either of
            // the first two steps skips onSuccess and reports a bare EXCEPTION.
            BOBDataManager.getInstance().setBabySwim(result);
            BOBApplication.getAppContext().getContentResolver().update(BOBProvider.URI_BabySwim, null, null, null);

            onSuccess(result);
        }
        catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    @Override
    protected void onRequestFail(RequestError error) throws Exception {
        // The incoming error goes to onFail. logoutData runs only if that call throws, followed by
        // a second onFail with the same error.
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
