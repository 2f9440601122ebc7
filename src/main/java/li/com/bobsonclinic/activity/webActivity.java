/*
 * Shows a web page in a WebView whose chrome client can move HTML5 video into a separate
 * fullscreen layout. onCreate finds the web view, the normal and video layouts and a progress
 * view, and builds the chrome client from them. It registers a fullscreen callback that changes
 * window flags, then applies the WebView settings. Only after that does it load the page, and only
 * if a network is active.
 */
package li.com.bobsonclinic.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.viewer.VideoEnabledWebChromeClient;
import li.com.bobsonclinic.viewer.VideoEnabledWebView;

public class webActivity extends AppCompatActivity {
    VideoEnabledWebView webView;
    VideoEnabledWebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // The casts expect these ids in activity_web to have these view types; a mismatch throws
        // ClassCastException at startup.
        webView = (VideoEnabledWebView) findViewById(R.id.webView);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View progressView = findViewById(R.id.progress);


        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, progressView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };



        // Hide the status bar and keep the screen on while a video plays fullscreen
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // Entering fullscreen ORs the two flags in; leaving clears exactly those bits with
                // AND-NOT, so every other window flag keeps its value.
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // Low profile dims the system bars; SYSTEM_UI_FLAG_VISIBLE on the way out
                    // restores them.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                }

            }
        });

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(false);
        // This plain chrome client is replaced by the later setWebChromeClient call, because a
        // WebView keeps only the last client set.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() );
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each load come from the network, never from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Set last so the video-aware client is the one the WebView uses.
        webView.setWebChromeClient(webChromeClient);
        loadWebsite();
    }

    private void loadWebsite(){
        ConnectivityManager cm =
                (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // disconnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected){
            webView.loadUrl("http://clinic.example//sub-intro/1921");
        }
        else{
            // When offline the page is never requested and the web view is removed from the
            // layout.
            webView.setVisibility(View.GONE);
        }


    }
}
