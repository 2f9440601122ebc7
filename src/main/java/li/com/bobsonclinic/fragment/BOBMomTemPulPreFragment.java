/*
 * Shows the mother's temperature, pulse and pressure records in a vertical list. onCreateView asks
 * MainActivity to post the matching request, sets up the RecyclerView and adapter, and fills the
 * adapter from the data manager's current list. setData can be called again later to push the
 * latest list into the adapter.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.BOBMomTemPulPreAdapter;
import li.com.bobsonclinic.data.BOBMomTemPulPre;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.viewer.DividerItemDecoration;

public class BOBMomTemPulPreFragment extends BaseFragment implements View.OnClickListener{

    private ViewGroup rootView;
    private RecyclerView recyclerview;
    BOBMomTemPulPreAdapter adapter;
    private String title = "";

    public void setTitle(String text) {
        this.title = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mom_tempterure_blood, null);

        ((MainActivity) getActivity()).postMomExamTemPul();

        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), false, false));
        adapter = new BOBMomTemPulPreAdapter(getActivity());
        recyclerview.setAdapter(adapter);

        setData();

        ((TextView) rootView.findViewById(R.id.title)).setText(title);

        // Returning true consumes unhandled touches so they do not pass to views beneath this
        // layout.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return rootView;
    }

    /**
     * Before onCreateView has built the adapter, this call does nothing. After that, it hands the
     * adapter whatever list the data manager holds at the time.
     */
    public void setData() {

        List<BOBMomTemPulPre> data = BOBDataManager.getInstance().getMomTemPulPreList();
        if(adapter != null)
            adapter.setList(data);
    }

    @Override
    public void onClick(View v) {
    }
}
