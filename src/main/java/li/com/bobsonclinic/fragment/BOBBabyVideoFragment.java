/*
 * Hosts the baby camera screens: a list of sections from the data manager's baby video map, and a
 * content_layout container holding one child fragment at a time. Tapping a section header sets the
 * title and swaps in the play, video folder, album or swimming fragment. Each new fragment
 * receives the current mCamera through setInfo. While resumed, an observer on the camera URI sends
 * message 0 to mHandler, and 500 ms later setData reloads mCamera. onCreateView also calls
 * postBabySwim on the activity.
 */
package li.com.bobsonclinic.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.ExpandableListAdapter;
import li.com.bobsonclinic.adapter.ExpandableListAdapter.Item;
import li.com.bobsonclinic.data.BOBBabyCamera;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;

public class BOBBabyVideoFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Stays null when the host is not a MainActivity; onCreateView and the key "4" header both
     * call postBabySwim on it.
     */
    private MainActivity activity;
    private ViewGroup rootView;
    private TextView mTitle;
    private TextView mListTitle;
    private RecyclerView recyclerview;
    /**
     * Camera passed to each child fragment as it is created; it is reassigned only in setData.
     */
    private BOBBabyCamera mCamera;
    protected Handler mHandler;
    protected ContentObserver infoObserver;

    public BOBBabyVideoFragment() {
    }
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof MainActivity)
            this.activity = (MainActivity) activity;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_baby_video, null);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        mListTitle = (TextView) rootView.findViewById(R.id.list_title);

        infoObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadInfo();
            }
        };
        initHandler();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setHasFixedSize(true);
        mListTitle.setText(getString(R.string.babyimg));
        final Map<String, String> selects = BOBDataManager.getInstance().getBabyVideoMap();
        List<Item> mdata = new ArrayList<>();
        // Adds one list row per map entry, in the map's own iteration order; each row carries the
        // key and its title.
        Iterator it = selects.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            String key = (String) pair.getKey();
            mdata.add(new Item(0, key, selects.get(key), 0));
        }
        ExpandableListAdapter mAdapter = new ExpandableListAdapter(getActivity(), mdata);
        mAdapter.setListener(new ExpandableListAdapter.LisClickListener() {
            @Override
            public void headerClick(String key) {
                mTitle.setText(selects.get(key));
                // Keys "1" to "4" pick the play, video folder, album and swimming screens; any
                // other key only changes the title.
                if (key.equals("1")) {
                    goToPlayVideoFragment();
                }else if(key.equals("2")) {
                    goToRecordVideoFragment();
                } else if(key.equals("3")) {
                    goToAlbumFragment();
                } else if(key.equals("4")) {
                    // Called on every tap of this header, even when the swimming fragment is
                    // already showing and the swap is skipped.
                    activity.postBabySwim();
                    goToSwimmingVideoFragment();
                }
            }

            @Override
            public void childClick(String key1, String key2) {

            }

            @Override
            public void headerExpand(int position) {

            }
        });
        // Starts on key "1", matching the title set at the end of onCreateView.
        mAdapter.setKey("1");
        recyclerview.setAdapter(mAdapter);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        activity.postBabySwim();
        mTitle.setText(selects.get("1"));
        return rootView;
    }

    private void goToAlbumFragment(){

        // Each goTo method returns early when the container already holds that screen, so tapping
        // the open section again keeps the existing child and its state.
        Fragment mFragment = getChildFragmentManager().findFragmentById(R.id.content_layout);
        if(mFragment instanceof BOBBabyAlbumFragment){
            return;
        }
        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        BOBBabyAlbumFragment mBOBBabyAlbumFragment = new BOBBabyAlbumFragment();
        mBOBBabyAlbumFragment.setInfo(mCamera);
        mFragmentTransaction.replace(R.id.content_layout, mBOBBabyAlbumFragment);
        // commitAllowingStateLoss does not throw when called after state is saved; such a change
        // can be lost if the activity is recreated.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void goToRecordVideoFragment(){

        Fragment mFragment = getChildFragmentManager().findFragmentById(R.id.content_layout);
        if(mFragment instanceof BOBBabyVideoFolderFragment){
            return;
        }
        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        BOBBabyVideoFolderFragment mBOBBabyVideoFolderFragment = new BOBBabyVideoFolderFragment();
        mBOBBabyVideoFolderFragment.setInfo(mCamera);
        mFragmentTransaction.replace(R.id.content_layout, mBOBBabyVideoFolderFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }
    private void goToPlayVideoFragment(){

        Fragment mFragment = getChildFragmentManager().findFragmentById(R.id.content_layout);
        // The swimming fragment extends the play fragment, so it is excluded here; without that,
        // switching from swimming back to live play would be skipped.
        if(mFragment instanceof BOBBabyPlayVideoFragment && !(mFragment instanceof BOBBabySwimmingVideoFragment)){
            return;
        }

        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        BOBBabyPlayVideoFragment mBOBBabyPlayVideoFragment = new BOBBabyPlayVideoFragment();
        mBOBBabyPlayVideoFragment.setInfo(mCamera);
        mFragmentTransaction.replace(R.id.content_layout, mBOBBabyPlayVideoFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }
    private void goToSwimmingVideoFragment(){
        Fragment mFragment = getChildFragmentManager().findFragmentById(R.id.content_layout);
        // A plain play fragment fails this check, so it is replaced by the swimming one.
        if(mFragment instanceof BOBBabySwimmingVideoFragment){
            return;
        }
        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        BOBBabySwimmingVideoFragment mBOBBabySwimmingVideoFragment = new BOBBabySwimmingVideoFragment();
        mBOBBabySwimmingVideoFragment.setInfo(mCamera);
        mFragmentTransaction.replace(R.id.content_layout, mBOBBabySwimmingVideoFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what 0 is handled, running setData on the main thread, whose looper the
                // handler took in onCreateView.
                switch (msg.what) {
                    case 0:
                        setData();
                        break;
                }
                return true;
            }
        });
    }
    private void loadInfo() {
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        msg.obj = null;
        // Each change posts its own message 500 ms ahead; queued messages are not removed, so
        // several changes each call setData.
        mHandler.sendMessageDelayed(msg, 500);
    }


    /**
     * Ignored once detached, since the child fragment manager is needed. Live video is shown only
     * while no section is shown yet, so the one the user chose stays. A play fragment that is
     * already showing keeps its earlier camera. The refreshed mCamera reaches only fragments
     * created afterwards.
     */
    public void setData() {
        if(!isAdded() ) {
            return;
        }
        mCamera = BOBDataManager.getInstance().getCamera();
        if (getChildFragmentManager().findFragmentById(R.id.content_layout) == null)
            goToPlayVideoFragment();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Removed again in onPause, so camera changes are followed only while resumed.
        // notifyForDescendants is true, so changes under the camera URI count as well.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_Camera,true,infoObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }



}
