package li.com.bobsonclinic.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import li.com.bobsonclinic.BOBApplication;

/**
 * Reads the version that the app store's listing of this app's package shows. The result is null
 * when the listing can't be read or shows no version.
 */
public class VersionChecker extends AsyncTask<String, Void, String> {

    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<\\s]+)");

    /**
     * The store's address comes from the system property bob.store.url, so that a run can point it
     * at another server; the real store is the default.
     */
    private static String getStoreURL() {
        return System.getProperty("bob.store.url", "https://play.google.com/");
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(getStoreURL() + "store/apps/details?id=" + BOBApplication.getAppContext().getPackageName());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    page.write(buffer, 0, n);
                }
            }
            Matcher matcher = VERSION.matcher(page.toString("UTF-8"));
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
