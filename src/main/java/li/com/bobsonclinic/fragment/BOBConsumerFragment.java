/*
 * Lists the consumer records held by the data manager, with an empty view when there are none. The
 * list is filled when the view is created and again on each change to the consumer URI while the
 * fragment is resumed. onResume also asks the activity to post the consumer list.
 */
package li.com.bobsonclinic.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.BOBConsumerAdapter;
import li.com.bobsonclinic.data.BOBConsumerList;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.viewer.RecyclerViewEmptySupport;

public class BOBConsumerFragment extends BaseFragment implements View.OnClickListener {
    private MainActivity activity;
    private ViewGroup rootView;
    private RecyclerViewEmptySupport mRecyclerView;
    private BOBConsumerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    protected Handler mHandler;
    protected ContentObserver infoObserver;

    public BOBConsumerFragment() {
    }
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof MainActivity)
            this.activity = (MainActivity) activity;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);
        mRecyclerView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setEmptyView(rootView.findViewById(R.id.list_empty));
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new BOBConsumerAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Consuming every touch on the root keeps taps from reaching views underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Shows whatever the data manager already holds, before any request made in onResume.
        loadInfo();
        // Created on the main thread, so the observer's onChange runs there and loadInfo can
        // update the adapter directly.
        mHandler = new Handler();
        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };
        return rootView;
    }
    public void loadInfo() {
        // Rereads the whole list on every call, with no delay.
        List<BOBConsumerList> data = BOBDataManager.getInstance().getConsumerList();
        mAdapter.setList(data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered before the request so any change it leads to on the consumer URI is not
        // missed; onPause unregisters it.
        activity.getContentResolver().registerContentObserver(BOBProvider.URI_Consumer,true,infoObserver);
        activity.postConsumerList();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.getContentResolver().unregisterContentObserver(infoObserver);
    }
}
