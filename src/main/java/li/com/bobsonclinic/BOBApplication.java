package li.com.bobsonclinic;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.realm.Realm;

import li.com.bobsonclinic.manager.RealmManager;

/**
 * The application object. The managers reach the app's context through it, and its onCreate
 * prepares the local photo store before any screen uses it.
 */
public class BOBApplication extends Application {

    private static BOBApplication instance;

    public static BOBApplication getInstance() {
        return instance;
    }

    /**
     * Null until the application has been created.
     */
    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // RealmConfiguration.Builder needs Realm.init first.
        Realm.init(this);
        RealmManager.init();
    }

    /**
     * True when the active network is connected.
     */
    public boolean getNetworkConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
