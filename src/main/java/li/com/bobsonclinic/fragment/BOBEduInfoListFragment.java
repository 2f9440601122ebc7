/*
 * Lists education topics for selection and opens each chosen topic as a new web-content fragment.
 * At creation it asks MainActivity to post the education list. Each change under
 * BOBProvider.URI_EduInfo, seen while the fragment is resumed, queues a delayed message whose
 * handler runs setData. setData rebuilds the rows from BOBDataManager's education map in reverse
 * order, and header or child clicks hand a title and URL to MainActivity.addFragment.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.ExpandableListAdapter;
import li.com.bobsonclinic.data.BOBUIRightList;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;

public class BOBEduInfoListFragment extends BaseFragment implements View.OnClickListener{
    private ViewGroup rootView;

    private RecyclerView recyclerview;
    ExpandableListAdapter adapter;
    
    private Handler mHandler;
    private ContentObserver infoObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_list, null);
        
        recyclerview = rootView.findViewById(R.id.recyclerview);
        
        // Vertical list in top-to-bottom order, whose own size does not change with the adapter's
        // contents.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerview.setHasFixedSize(true);
        
        adapter = new ExpandableListAdapter(getActivity());
        recyclerview.setAdapter(adapter);

        // Runs before the observer below is built, so the observer is constructed with the created
        // handler.
        initHandler();
        
        // Consumes every touch on the root view so it does not pass through to views beneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A change triggers a delayed refresh via loadInfo rather than rebuilding inside onChange.
        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };
        
        ((MainActivity)getActivity()).postEducationIntroList();
        
        return rootView;
    }


    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                
                // Only what 0 does work; other messages are reported as handled and ignored.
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

        // Every call queues another message 500 ms out without removing pending ones, so bursts of
        // changes give one setData per change.
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        msg.obj = null;
        mHandler.sendMessageDelayed(msg, 500);

    }

    
    @Override
    public void onResume() {
        super.onResume();
        
        // The true argument includes changes under descendant URIs. The observer is active only
        // between onResume and onPause.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_EduInfo, true, infoObserver);
        
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }    

    public void setData(){
    	
    	// If the map changes during this pass, the ConcurrentModificationException is swallowed
    	// and that pass ends early, leaving the adapter's earlier rows and listener in place.
    	try {
	        final Map<String, BOBUIRightList> header = BOBDataManager.getInstance().getEducationData();
	        
	        List<ExpandableListAdapter.Item> data = new ArrayList<ExpandableListAdapter.Item> ();        
	        // The entry set is copied into a list because Collections.reverse needs a List.
	        List<Map.Entry<String, BOBUIRightList>> reversedHeader = new ArrayList<Map.Entry<String, BOBUIRightList>>(header.entrySet());
	        // Headers appear in reverse of the map's iteration order: A, B, C shows as C, B, A.
	        // Children are reversed the same way below.
	        Collections.reverse(reversedHeader);
	        
	        for(Map.Entry<String, BOBUIRightList> entry : reversedHeader) {
	        	
	        	String key = entry.getKey();
	        	
	
    			// setKey runs for every header, before the null check, and again for each child.
    			// With map order A, B, C the last call passes A.
    			if(adapter != null)	adapter.setKey(key);
    			
	        	// Entries whose value is null add no rows.
	        	if(header.get(key) == null) continue;
	    		// A type-0 header row carries its key, its title and its child count.
	    		data.add(new ExpandableListAdapter.Item(0, key, header.get(key).getTitle(), header.get(key).getSubData().size()));
	    		Map<String, BOBUIRightList> subData = header.get(key).getSubData();
	    		
	    		List<Map.Entry<String, BOBUIRightList>> reversedSubData = new ArrayList<Map.Entry<String, BOBUIRightList>>(subData.entrySet());
	    		Collections.reverse(reversedSubData);
	    		
	            for(Map.Entry<String, BOBUIRightList> subEntry : reversedSubData) {
	            	
	            	String subKey = subEntry.getKey();
	            	// Child rows (type 1) follow their header, keyed by parent key and sub-key.
	            	data.add(new ExpandableListAdapter.Item(1, key, subKey, subData.get(subKey).getTitle()));
	            	
	    			if(adapter != null)	adapter.setKey(key);
	            }
	        }
	        
	        // Replaces the adapter's rows with this pass's rows.
	        adapter.setList(data);
	
	        adapter.setListener(new ExpandableListAdapter.LisClickListener() {
				
				@Override
				public void headerExpand(int groupPosition) {
					// Scrolls to the row after the header so its first child is visible.
					if(recyclerview != null) recyclerview.scrollToPosition(groupPosition + 1);
				}
				
				// Opens the header's own title and URL in a new content fragment; the key is
				// looked up without a null check.
				@Override
				public void headerClick(String key) {
	  		
					((MainActivity)getActivity()).addFragment(BOBWebViewContentFragment.newInstance(header.get(key).getTitle(), header.get(key).getContentUrl()));			  		
				}
				
				// Ignores a click whose key or subKey is gone from the captured map; otherwise
				// opens that child's page.
				@Override
				public void childClick(String key, String subKey) {
					if(header.get(key)==null || header.get(key).getSubData()==null || header.get(key).getSubData().get(subKey)==null) return;

					((MainActivity)getActivity()).addFragment(BOBWebViewContentFragment.newInstance(header.get(key).getSubData().get(subKey).getTitle(), header.get(key).getSubData().get(subKey).getContentUrl()));			  		
				}
			});
    	} catch(ConcurrentModificationException e) {}
    }

    @Override
    public void onClick(View v){
        v.getId();
    }
}
