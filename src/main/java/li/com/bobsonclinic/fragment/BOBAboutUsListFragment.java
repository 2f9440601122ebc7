/*
 * Lists the about-us data in a RecyclerView as expandable headers, each followed by its child
 * entries. onCreateView sets up the list and adapter, creates the observer and handler, and asks
 * the activity to request the intro list. When the about-us provider URI changes while the
 * fragment is resumed, the observer calls loadInfo, which sends message 0 after 500 ms. The
 * handler then runs setData, which rebuilds the flat item list from the data manager and opens a
 * web content fragment when a header or child is tapped.
 */
package li.com.bobsonclinic.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

public class BOBAboutUsListFragment extends BaseFragment implements View.OnClickListener {


    private ViewGroup rootView;


    private RecyclerView recyclerview;
    ProgressBar progressBar;
    ExpandableListAdapter adapter;
    LinearLayoutManager layoutmanager;
    protected Handler mHandler;
    protected ContentObserver infoObserver;


    public BOBAboutUsListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);


        recyclerview = rootView.findViewById(R.id.recyclerview);
        progressBar = rootView.findViewById(R.id.progress);
        layoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutmanager);
        // Fixed size lets the RecyclerView skip measuring itself again when the adapter contents
        // change.
        recyclerview.setHasFixedSize(true);
        adapter = new ExpandableListAdapter(getActivity());
        recyclerview.setAdapter(adapter);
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
        ((MainActivity) getActivity()).postAboutUSIntroList();

        return rootView;
    }

    /**
     * The handler is bound to the thread that runs onCreateView, so setData runs there for every
     * message 0.
     */
    private void initHandler() {

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        setData();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Each change queues a separate message, so several quick changes lead to several setData
     * calls, each 500 ms after its own change.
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
        // Observation lasts only while resumed; changes to URIs below the about-us URI also
        // trigger it.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_AboutUs, true, infoObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }

    /**
     * Builds a flat list. Each header gives one type-0 item with its key, title and child count,
     * followed by one type-1 item per child with the header key, child key and child title.
     */
    public void setData() {
        Map<String, BOBUIRightList> header = BOBDataManager.getInstance().getAboutUsData();
        List<ExpandableListAdapter.Item> myList = new ArrayList<ExpandableListAdapter.Item>();
        List<Map.Entry<String, BOBUIRightList>> entries = new ArrayList<>(header.entrySet());
        try {


            // Headers are walked in reverse of the map's iteration order; e.g. map order A, B
            // yields B, B's children, A, A's children.
            Collections.reverse(entries);
            for (Map.Entry<String, BOBUIRightList> entry : entries) {
                String key = entry.getKey();
                Log.d("Milla","test BOBAboutUsListFragment: "+key);
                if (adapter != null) {
                    adapter.setKey(key);
                }
                // item type 0: header, 1: child
                myList.add(new ExpandableListAdapter.Item(0, key, header.get(key).getTitle(), header.get(key).getSubData().size()));
                Map<String, BOBUIRightList> subEntries = header.get(key).getSubData();
                List<Map.Entry<String, BOBUIRightList>> subDatas = new ArrayList<>(subEntries.entrySet());
                // Children are reversed the same way within each header.
                Collections.reverse(subDatas);
                for (Map.Entry<String, BOBUIRightList> subEntry : subDatas) {
                    myList.add(new ExpandableListAdapter.Item(1, key, subEntry.getKey(), header.get(key).getSubData().get(subEntry.getKey()).getTitle()));
                }
            }

            // The click callbacks look keys up in the header map captured by this call, not in
            // data loaded later.
            adapter.setListener(new ExpandableListAdapter.LisClickListener() {
                @Override
                public void headerClick(String key) {
                    // A header tap opens the header's own content url in a new fragment that the
                    // activity adds.
                    BOBWebViewContentFragment fragment = BOBWebViewContentFragment.newInstance(header.get(key).getTitle(), header.get(key).getContentUrl());
                    ((MainActivity) getActivity()).addFragment(fragment);

                }

                @Override
                public void childClick(String headerKey, String childKey) {
                    // A child opens only when its header, that header's sub map and the child
                    // entry all exist; otherwise the tap does nothing.
                    if (header.get(headerKey) != null && header.get(headerKey).getSubData() != null
                            && header.get(headerKey).getSubData().get(childKey) != null) {
                        BOBWebViewContentFragment fragment = BOBWebViewContentFragment.newInstance
                                (header.get(headerKey).getSubData().get(childKey).getTitle(),
                                        header.get(headerKey).getSubData().get(childKey).getContentUrl());
                        ((MainActivity) getActivity()).addFragment(fragment);
                    }

                }

                @Override
                public void headerExpand(int position) {
                    Log.d("Milla","headerExpand: "+position+"，"+recyclerview);
                    if(recyclerview!=null) {
                        // Scrolls so the expanded header's position sits at the very top of the
                        // list, offset 0.
                        layoutmanager.scrollToPositionWithOffset(position, 0);

                    }
                }

            });

            // The adapter gets the new list only after it is fully built; if a
            // ConcurrentModificationException is thrown while building, this is skipped and the
            // previous list stays.
            adapter.setList(myList);
        } catch (ConcurrentModificationException e) {
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
