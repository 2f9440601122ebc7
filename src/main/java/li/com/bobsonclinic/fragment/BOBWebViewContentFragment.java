package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.fragment.base.BaseFragment;

/**
 * A content page that shows a title and loads a url in a WebView. The About tab's article pages
 * open it.
 */
public class BOBWebViewContentFragment extends BaseFragment {

    private String title = "";
    private String url = "";

    /**
     * Title and url are kept in fields.
     */
    public static BOBWebViewContentFragment newInstance(String title, String url) {
        BOBWebViewContentFragment fragment = new BOBWebViewContentFragment();
        fragment.title = title;
        fragment.url = url;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        final ProgressBar progressBar = rootView.findViewById(R.id.progress);
        WebView webView = rootView.findViewById(R.id.content);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
        // Consumes every touch so that it does not reach the tab underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }
}
