/*
 * Shows education topics as an expandable list beside a web view that displays the chosen topic's
 * page. Each change under BOBProvider.URI_EduInfo queues a delayed message on mHandler, and that
 * message runs setData. setData rebuilds the list from BOBDataManager's education map and, while
 * the title is still blank, opens the first topic that has a content URL. Clicking a header or
 * child row reloads the web view with that entry's URL and title. The expand button shows or hides
 * the menu layout and announces the change with a local broadcast.
 */
package li.com.bobsonclinic.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.adapter.ExpandableListAdapter;
import li.com.bobsonclinic.data.BOBUIRightList;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;

public class BOBEduInfoFragment extends BaseFragment implements View.OnClickListener{
    private ViewGroup rootView;

    private WebView mWebView;
    private TextView mTitle;
    private ProgressBar progressBar;
    
    private RecyclerView recyclerview;
    private TextView mListTitle;
    
    ExpandableListAdapter adapter;
    
    /**
     * Delays each refresh: loadInfo posts message 0 here, and the callback set in initHandler
     * turns that message into a setData call.
     */
    private Handler mHandler;
    private ContentObserver infoObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_edu_info, null);
        
        recyclerview = rootView.findViewById(R.id.recyclerview);
        mWebView = rootView.findViewById(R.id.content);
        mTitle = rootView.findViewById(R.id.title);
        mListTitle = rootView.findViewById(R.id.list_title);
        progressBar = rootView.findViewById(R.id.progress);
        
        // Plain vertical list in top-to-bottom order; setHasFixedSize tells the RecyclerView its
        // own size does not depend on the adapter's contents.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerview.setHasFixedSize(true);
        
        mListTitle.setText(getString(R.string.teachinfo));

        final ImageButton expandButton = (ImageButton)rootView.findViewById(R.id.btn_expand);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is looked up again on every click rather than cached.
                ViewGroup menuViewGroup = rootView.findViewById(R.id.menu_layout);

                // Only GONE and VISIBLE are handled, so a menu that is INVISIBLE ignores the
                // click.
                if (menuViewGroup.getVisibility() == View.GONE) {
                    menuViewGroup.setVisibility(View.VISIBLE);
                    expandButton.setImageResource(R.drawable.icon_expand);
                    // Showing the menu sends the intent tagged LAYOUT_DID_COLLAPSE_TAG, and hiding
                    // it sends LAYOUT_DID_EXPAND_TAG. Receivers registered with
                    // LocalBroadcastManager in this process get the intent synchronously on
                    // dispatch.
                    Intent intent = new Intent("LAYOUT_DID_COLLAPSE_TAG");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
                else if (menuViewGroup.getVisibility() == View.VISIBLE) {
                    menuViewGroup.setVisibility(View.GONE);
                    expandButton.setImageResource(R.drawable.icon_collapse);
                    Intent intent = new Intent("LAYOUT_DID_EXPAND_TAG");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        });
        
        adapter = new ExpandableListAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        
        // Returning true consumes every touch that reaches the root view, so touches on empty
        // areas do not fall through to views beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Any change notification triggers a delayed refresh through loadInfo instead of
        // rebuilding the list inside onChange.
        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };

        initHandler();

        // JavaScript is enabled. Overview mode with a wide viewport makes the page zoom out to fit
        // the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true); 
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        
        mWebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public void onPageFinished(WebView view, String url) {        

        		// Hides the progress bar that setData and the click handlers show just before each
        		// loadUrl.
        		progressBar.setVisibility(View.GONE);
          }
        } );        
        
        return rootView;
    }
    
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                
                // Only what 0 triggers work; any other message is still reported as handled and
                // does nothing.
                switch (msg.what) {
                    case 0:
                        setData();
                        break;
                }
                return true;
            }
        });
    }
    
    private void loadInfo(){

        // Pending messages are never removed, so three changes within 500 ms lead to three
        // separate setData passes.
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        msg.obj = null;
        mHandler.sendMessageDelayed(msg, 500);

    }

    @Override
    public void onResume() {
        super.onResume();
        
        // The true argument also reports changes to URIs below URI_EduInfo. The observer is
        // registered only while the fragment is resumed, so a change made while paused produces no
        // refresh.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_EduInfo, true, infoObserver);
        
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }

    public void setData(){
        // Every pass rebuilds the whole list from the current map in the map's iteration order.
        // Each header value must have a non-null sub-data map, because its size is read without a
        // check.
        final Map<String, BOBUIRightList> header = BOBDataManager.getInstance().getEducationData();
        
        List<ExpandableListAdapter.Item> data = new ArrayList<ExpandableListAdapter.Item> ();
        for(Map.Entry<String, BOBUIRightList> entry : header.entrySet()) {
        	
        	String key = entry.getKey();
        	
    		// Show the first header that has its own content and no children
    		if(mTitle.getText()!=null && mTitle.getText().toString().length() == 0 && header.get(key).getContentUrl()!=null && !header.get(key).getContentUrl().equals("") && header.get(key).getSubData().size()==0) {
    			// Filling the title makes every later check fail, so at most one page loads per
    			// pass and none once a title is shown. For headers A (URL, no children) and B
    			// (URL, no children), only A loads.
    			mTitle.setText(header.get(key).getTitle());
    			progressBar.setVisibility(View.VISIBLE);
    			mWebView.loadUrl(header.get(key).getContentUrl());    		

    			// Passes the auto-opened header's key to the adapter.
    			if(adapter != null) adapter.setKey(key);
    		}

    		// A type-0 header row carries its key, its title and its child count.
    		data.add(new ExpandableListAdapter.Item(0, key, header.get(key).getTitle(), header.get(key).getSubData().size()));
    		Map<String, BOBUIRightList> subData = header.get(key).getSubData();
    		
            for(Map.Entry<String, BOBUIRightList> subEntry : subData.entrySet()) {
            	
            	String subKey = subEntry.getKey();

            	// A type-1 child row carries its parent key, its own key and its title, and always
            	// follows its header.
            	data.add(new ExpandableListAdapter.Item(1, key, subKey, subData.get(subKey).getTitle()));
            	// When no header qualified, the first child with a URL opens instead. For header A
            	// with children a1 (no URL) and a2 (URL), a2 loads.
            	if(mTitle.getText().toString().length() == 0 && subData.get(subKey).getContentUrl()!=null && !subData.get(subKey).getContentUrl().equals("")) {
            		mTitle.setText(subData.get(subKey).getTitle());
            		
        			progressBar.setVisibility(View.VISIBLE);
            		// Drops the cache and the back/forward list before switching pages; the same
            		// steps repeat in both click handlers.
            		mWebView.clearCache(true);
            		mWebView.clearHistory();
        			mWebView.loadUrl(subData.get(subKey).getContentUrl());   

        			if(adapter != null) adapter.setChildKey(subKey);
            	}
            }        		
        }
        
        // Replaces the adapter's rows with the list built in this pass.
        adapter.setList(data);

        // The listener captures this pass's header map, and the next setData installs a new one,
        // so clicks always resolve against the latest map.
        adapter.setListener(new ExpandableListAdapter.LisClickListener() {
			
			@Override
			public void headerExpand(int groupPosition) {
				// Scrolls to the row just after the header, the first child, so the expanded
				// children come into view.
				if(recyclerview != null) recyclerview.scrollToPosition(groupPosition + 1);
			}
			
			@Override
			public void headerClick(String key) {
  		
					progressBar.setVisibility(View.VISIBLE);
            		mWebView.clearCache(true);
            		mWebView.clearHistory();
					// Unlike childClick, this reads the header without a null check, so the key
					// must be present in the captured map.
					mWebView.loadUrl(header.get(key).getContentUrl());
            		mTitle.setText(header.get(key).getTitle());  			  		
			}
			
			@Override
			public void childClick(String key, String subKey) {
				// Ignores clicks whose key or subKey no longer exists in the captured map.
				if(header.get(key)==null || header.get(key).getSubData()==null || header.get(key).getSubData().get(subKey)==null) return;

    			progressBar.setVisibility(View.VISIBLE);
        		mWebView.clearCache(true);
        		mWebView.clearHistory();
				mWebView.loadUrl(header.get(key).getSubData().get(subKey).getContentUrl());

        		mTitle.setText(header.get(key).getSubData().get(subKey).getTitle());  			  		
			}
		});
        
    }

    @Override
    public void onClick(View v){
        v.getId();
    }
}
