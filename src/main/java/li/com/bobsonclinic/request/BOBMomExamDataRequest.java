/*
 * Posts the user token and a baby_id and parses the reply into an exam response. For any status
 * other than "601" or "602", the exam list is stored in BOBDataManager and that same list object
 * is passed to onSuccess. Those two codes become a RequestError passed to onSuccess, and the
 * stored list is left untouched. Exceptions while reading or parsing end in onFail with a generic
 * EXCEPTION error.
 */
package li.com.bobsonclinic.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import li.com.bobsonclinic.data.server.BOBMomExamResponse;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.request.base.BOBRequest;

import zk.android.networking.RequestError;
import zk.android.networking.request.HttpRequest;

public class BOBMomExamDataRequest extends BOBRequest {
    public final String RequestName = "BOBMomExamDataRequest";
    String introId;
    public BOBMomExamDataRequest(long nRequestID, String url,String token,String baby_id) {
        super(nRequestID, url);
        setRequestMethod(HttpRequest.RequestType.POST);
        addEntity("token", token);
        // baby_id is only sent as a form field and is not kept on the object, so the reply carries
        // nothing from this request to tie the list to it.
        addEntity("baby_id", baby_id);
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
            Log.d("BOBRequest", RequestName + " onRequestFinished.." + response.toString());
            BOBMomExamResponse bobMomExamResponse = gson.fromJson(jsonReader, BOBMomExamResponse.class);

            if(bobMomExamResponse.getStatus().equals("601") ||
                    bobMomExamResponse.getStatus().equals("602")){

                RequestError error = new RequestError(RequestError.ErrorType.EXCEPTION);
                error.setErrorMsg(bobMomExamResponse.getMessage());
                error.setErrorCode(bobMomExamResponse.getStatus());
                onSuccess(error);
            }else {
                // Stored before onSuccess, so a listener reading the data manager from its
                // callback sees the new list.
                BOBDataManager.getInstance().setMomExamList(bobMomExamResponse.getExams());
                onSuccess(bobMomExamResponse.getExams());
            }
        } catch (Exception e) {
            e.printStackTrace();

            onFail(new RequestError(RequestError.ErrorType.EXCEPTION));
        }
    }

    /**
     * Passes the error to onFail. If onFail throws, saved login data is cleared with logoutData
     * and the same error is sent again.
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
