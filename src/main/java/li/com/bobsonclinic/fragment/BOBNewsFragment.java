/*
 * Shows the news and notification list stored in BOBDataManager.getMessageList and keeps it
 * current while the fragment is resumed. onAttach keeps a MainActivity reference. onResume uses it
 * to register a ContentObserver on BOBProvider.URI_News and to call postMessage, and onPause
 * unregisters the observer. Every notification on that URI calls loadInfo, which copies the
 * manager's list into the adapter.
 */
package li.com.bobsonclinic.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.BOBMessageAdapter;
import li.com.bobsonclinic.data.BOBNotifaction;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.viewer.RecyclerViewEmptySupport;

public class BOBNewsFragment extends BaseFragment {

    private ViewGroup rootView;
    private MainActivity activity;
    private RecyclerViewEmptySupport mMessageRecyclerView;
    protected ContentObserver infoObserver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if  (  activity instanceof MainActivity){
            this.activity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);

        mMessageRecyclerView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.recyclerview);

        mMessageAdapter = new BOBMessageAdapter(getActivity());
        mMessageRecyclerView.setAdapter(mMessageAdapter);
        // The view passed here is meant to show when the list has no rows.
        mMessageRecyclerView.setEmptyView(rootView.findViewById(R.id.list_empty));
        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Returning true consumes every touch that reaches the root, so it does not reach views
        // behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Fills the list from data already held; the observer created below is not registered
        // until onResume.
        loadInfo();

        mHandler = new Handler();
        // onChange runs on mHandler's thread, the thread that ran onCreateView, and reloads the
        // list.
        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A null list returns before the adapter is touched, so the rows already shown stay visible.
     * The list is also skipped while the fragment is not added.
     */
    public void loadInfo() {

        Log.d("onResume", "BOBNewsFragment loadInfo");

        List<BOBNotifaction> messageList = BOBDataManager.getInstance().getMessageList();
        if (messageList == null) {
            return;
        }

        if(!isAdded()){
            return;
        }

        if (mMessageAdapter != null) {
            mMessageAdapter.setList(messageList);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // notifyForDescendants is true, so changes under URI_News also trigger loadInfo.
        activity.getContentResolver().registerContentObserver(BOBProvider.URI_News, true, infoObserver);
        activity.postMessage();

        Log.d("onResume", "BOBNewsFragment onResume");
    }

    @Override
    public void onPause(){
        super.onPause();
        // Matches the registration in onResume, so the list is not reloaded while paused.
        activity.getContentResolver().unregisterContentObserver(infoObserver);
    }

    BOBMessageAdapter mMessageAdapter;
    /**
     * The Handler created here is replaced by the one created in onCreateView.
     */
    private Handler mHandler = new Handler();
}
