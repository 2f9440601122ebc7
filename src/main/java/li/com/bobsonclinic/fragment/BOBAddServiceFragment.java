/*
 * Shows the list of value-added services in a one-column grid with an empty view, and opens a
 * service's detail page when it is tapped. loadInfo takes the list from the data manager. It runs
 * once in onCreateView and again whenever the add-service provider URI changes while the fragment
 * is resumed. Each resume also asks the activity to request a fresh list.
 */
package li.com.bobsonclinic.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.BOBServiceAdapter;
import li.com.bobsonclinic.data.BOBVasList;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.viewer.RecyclerViewEmptySupport;

public class BOBAddServiceFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private RecyclerViewEmptySupport recyclerview;

    private BOBServiceAdapter adapter;
    protected Handler mHandler;
    private static final String ID_KEY = "vasid";

    protected ContentObserver infoObserver;
    /**
     * A non-null id makes onCreateView go straight to that service's detail page.
     */
    public static BOBAddServiceFragment createFragment(String id) {
        BOBAddServiceFragment fragment = new BOBAddServiceFragment();
        Bundle args = new Bundle();
        args.putString(ID_KEY, id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);
        recyclerview = rootView.findViewById(R.id.recyclerview);

        recyclerview.setEmptyView(rootView.findViewById(R.id.list_empty));
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new BOBServiceAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        adapter.setListener(new BOBServiceAdapter.vasFunctioListener() {
            @Override
            public void onClick(String vasId) {
                ((MainActivity)(getActivity())).goAddServiceDetail(vasId);
            }
        });
        // Consumes touches that reach the root, so they are not passed on to the parent views.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if(getArguments()!=null&&getArguments().getString(ID_KEY)!=null){
            ((MainActivity)(getActivity())).goAddServiceDetail(getArguments().getString(ID_KEY));
        }
        // Runs before the observer exists, so the first fill uses whatever list the data manager
        // already holds.
        loadInfo();
        // The observer dispatches onChange through this handler, so loadInfo runs on the thread
        // that created it.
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


    /**
     * Replaces the adapter's list with the data manager's current list, and does nothing while the
     * fragment is not added.
     */
    public void loadInfo() {
        if(!isAdded()){
            return ;
        }
        List<BOBVasList> vasList = BOBDataManager.getInstance().getVasList();
        if(adapter != null) {
            adapter.setList(vasList);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered before the list request is sent, so any change to the
        // add-service URI from here until onPause triggers loadInfo.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_AddService, true, infoObserver);
        ((MainActivity)getActivity()).postVasList();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }
}
