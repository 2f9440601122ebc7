/*
 * Lazily created singleton that makes sure an FCM push token is sent to the server and stored
 * locally. doGCMRegister first checks Google Play services and shows the platform's repair dialog
 * when the problem can be resolved by the user. It then reads the stored token from
 * BOBPreferenceLogic. Only when none is stored does registerInBackground ask FirebaseMessaging for
 * one. On success it sends the token through CommunicationLogic, together with the user token from
 * BOBSystemManager, and then saves it. A token already stored is never refreshed by this class.
 */
package li.com.bobsonclinic.logic;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import li.com.bobsonclinic.manager.BOBSystemManager;

public class BOBPushRegisterLogic {

    private final static String TAG = BOBPushRegisterLogic.class.getSimpleName();
    /**
     * Request code for the error dialog. The dialog's result comes back to the activity's
     * onActivityResult under this code.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private FirebaseMessaging fcm;
    private static BOBPushRegisterLogic mLogic;
    /**
     * Holds the last token read from preferences or received from FCM, shared by doGCMRegister and
     * the completion callback.
     */
    private String token;

    public static synchronized BOBPushRegisterLogic getInstance() {
        if (mLogic == null) {
            mLogic = new BOBPushRegisterLogic();
        }
        return mLogic;
    }

    public void doGCMRegister(Activity pContext) {
        Log.i(TAG, "進行FCM Token 是否已取得及是否需要更新之檢查");
        if (checkPlayServices(pContext)) {
            fcm = FirebaseMessaging.getInstance();

            token = getRegistrationId();

            // A non-empty stored token ends the flow here, so the server is not contacted again.
            if (token.isEmpty()) {
                Log.i(TAG, "本地無已儲存之FCM token或需要更新FCM Token, 開始向 FCM server 取 token");
                registerInBackground();
            }else{
                Log.i(TAG,"已註冊之 FCM token");
            }

        }

    }

    public boolean checkPlayServices(Activity pContext) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(pContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Only user-resolvable errors get the platform dialog. getErrorDialog can return null,
            // which is why d is checked before showing it.
            if (apiAvailability.isUserResolvableError(resultCode)) {
                Dialog d = apiAvailability.getErrorDialog(pContext, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                if (d != null) {
                    d.show();
                }
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            // Both error branches return false, so doGCMRegister skips registration until a later
            // call finds services available.
            return false;
        }
        return true;
    }

    /**
     * Gets the stored FCM registration token.
     *
     * @return registration ID, or empty string if there is no stored
     * registration ID.
     */
    public String getRegistrationId() {
        String registrationId = BOBPreferenceLogic.getInstance().getGCMToken();
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }


        return registrationId;
    }


    /**
     * Fetches the FCM token asynchronously, sends it to the server and
     * stores it in the application's shared preferences.
     */
    public void registerInBackground() {

        // Needed when registerInBackground is called directly, before doGCMRegister has set fcm.
        if (fcm == null) {
            fcm = FirebaseMessaging.getInstance();
        }

        fcm.getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed fetch is only logged. Nothing is stored, so the next doGCMRegister
                // finds no token and tries again.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                token = task.getResult();


                String msg = "Device registered";

                Log.d(TAG, "FCM registerInBackground .." + msg);


                CommunicationLogic.getInstance().updateDeviceToken(BOBSystemManager.getInstance().getUserToken(), token);
                // Saved after the server call. From then on, doGCMRegister finds the token and
                // skips registration; saveGCMToken would ignore an empty result.
                BOBPreferenceLogic.getInstance().saveGCMToken(token);
            }
        });

    }




}
