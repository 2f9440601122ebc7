/*
 * Posts the user token, and optionally a month, then caches the returned activity list and informs
 * listeners and the content provider. The body is buffered, logged and Gson-parsed into
 * BOBMonthActivityResponse. checkResponse screens error statuses before anything is cached, and
 * whether a month was given decides which cache slot receives the list.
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
import li.com.bobsonclinic.data.server.BOBMonthActivityResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBMonthActivitiesRequest extends BOBRequest {

    public final String RequestName = "BOBMonthActivitiesRequest";

    StringBuffer response;
    String babyId;
    /**
     * Stays null for the token-only constructor, and that null later routes the result into the
     * whole-list cache instead of the per-month map.
     */
    String month = null;

    public BOBMonthActivitiesRequest(long id, String url, String token) {
        super(id, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
    }

    /**
     * Sends month as an extra form entity and keeps it so the reply is filed under the same key: a
     * request for month "3" stores its activities via getMonthClassMap().put("3", ...).
     */
    public BOBMonthActivitiesRequest(long id, String url, String token, String month) {
        super(id, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        this.month = month;
        addEntity("token", token);
        addEntity("month", month);
        Log.d("BOBRequest", RequestName + " month.." + month);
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
            BOBMonthActivityResponse activityRes = gson.fromJson(reader, BOBMonthActivityResponse.class);

            // Statuses 601 and 602 reach listeners as a RequestError and leave the cache as it is.
            if (!checkResponse(activityRes)) {
                return;
            }
            if (month != null) {
                // Each month keeps its own entry, and a later reply for the same month replaces
                // the list stored under that key.
                BOBDataManager.getInstance().getMonthClassMap().put(month, activityRes.getActivities());
            } else {
                BOBDataManager.getInstance().setMonthList(activityRes.getActivities());
            }

            // Listeners receive only the activity list, and the URI_MonthClass update runs after
            // the cache already holds it.
            onSuccess(activityRes.getActivities());
            BOBApplication.getAppContext().getContentResolver()
                    .update(BOBProvider.URI_MonthClass, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }

    }

    /**
     * Forwards to onFail in both branches; an exception from onFail triggers logoutData and a
     * second onFail call.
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
