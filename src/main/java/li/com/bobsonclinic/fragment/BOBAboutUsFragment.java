/*
 * Shows a title and a web page whose address comes from the fragment arguments, with a progress
 * bar until the page finishes loading. onCreateView copies the title and url arguments into fields
 * and configures the WebView. It then calls setData, which shows the progress bar, sets the title,
 * clears cache and history and loads the url. While the fragment is resumed, a content observer
 * watches the about-us provider URI, and each change posts a delayed message to the handler.
 */
package li.com.bobsonclinic.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.provider.BOBProvider;

public class BOBAboutUsFragment extends BaseFragment implements View.OnClickListener {


    private ViewGroup rootView;
    private TextView mTitle;
    private WebView mWebView;

    ProgressBar progressBar;
    LinearLayoutManager layoutmanager;
    protected Handler mHandler;
    protected ContentObserver infoObserver;

    /**
     * Empty by default, so without arguments setData uses these empty values.
     */
    private String title="";
    private String url="";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Title and url are kept in the arguments bundle, so a fragment that the system recreates
     * keeps them. onCreateView reads them back into the fields, which setData reads there.
     */
    public static BOBAboutUsFragment newInstance(String title, String url) {
        BOBAboutUsFragment fragment = new BOBAboutUsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_aboutus, null);
        if (getArguments() != null) {
            setTitle(getArguments().getString("title"));
            setUrl(getArguments().getString("url"));
        }

        mWebView = rootView.findViewById(R.id.content);
        mTitle = rootView.findViewById(R.id.title);
        progressBar = rootView.findViewById(R.id.progress);

        WebSettings settings = mWebView.getSettings();
        // Pages without a declared charset are decoded as UTF-8, and JavaScript is on for the
        // page's own scripts.
        settings.setDefaultTextEncodingName("utf-8") ;
        settings.setJavaScriptEnabled(true);

        layoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        // A wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Returning true consumes touches that reach the root, so they are not passed on to the
        // parent views.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //init observer
        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };
        initHandler();
        // Hides the progress bar that setData shows once a page finishes loading.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        setData();
        return rootView;
    }

    private void initHandler() {

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                }
                return true;
            }
        });
    }
    /**
     * Queues message 0 with a 500 ms delay; each change queues its own message, with none removed
     * first.
     */
    private void loadInfo() {
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        msg.obj = null;
        mHandler.sendMessageDelayed(msg, 500);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so changes are observed only while resumed;
        // true also matches URIs below the about-us URI.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_AboutUs, true, infoObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }

    public void setData() {
        progressBar.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        // Clearing the cache, disk files included, and the history means each call fetches the
        // page anew and back navigation cannot reach an earlier page.
        mWebView.clearCache(true);

        mWebView.clearHistory();

        mWebView.loadUrl(url);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
