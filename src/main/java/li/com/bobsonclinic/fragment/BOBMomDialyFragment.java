/*
 * Lists the entries of BOBDataManager's getMomeyMap in an ExpandableListAdapter and, when a header
 * is tapped, replaces the child fragment in the R.id.mom_fragment container. Keys "1" to "6" and
 * "" each choose one child: an exam view, a temperature/pulse/pressure view, or a ChartFragment.
 * Every key except "2" also calls a post method on the host first, so the host must be a
 * MainPadActivity. setChartData, refreshExamData and refreshTemPulPreData pass new data to the
 * current child, but only when that child is of the matching type. When the view is created, key
 * "1" is selected and the exam child is shown.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.os.Parcelable;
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
import li.com.bobsonclinic.activity.MainPadActivity;
import li.com.bobsonclinic.adapter.ExpandableListAdapter;
import li.com.bobsonclinic.data.server.BOBMomBreathResponse;
import li.com.bobsonclinic.data.server.BOBMomPressureResponse;
import li.com.bobsonclinic.data.server.BOBMomPulseResponse;
import li.com.bobsonclinic.data.server.BOBMomTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBMomWeightResponse;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.fragment.chart.ChartFragment;
import li.com.bobsonclinic.manager.BOBDataManager;

public class BOBMomDialyFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private RecyclerView recyclerview;
    private TextView mTitle;
    private TextView mListTitle;
    private long reqId = -1;
    LinearLayoutManager layoutmanager;
    ExpandableListAdapter adapter;
    private Parcelable recyclerViewState;
    /**
     * One list item per map entry, in the map's iteration order.
     */
    List<ExpandableListAdapter.Item> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mom_dialy, null);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        mListTitle = (TextView) rootView.findViewById(R.id.list_title);

        layoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutmanager);
        recyclerview.setHasFixedSize(true);
        mListTitle.setText(getString(R.string.momeydialy));
        // The map is raw, and keys and values are cast to String, so a non-String entry throws
        // ClassCastException while the list is built.
        final Map selects = BOBDataManager.getInstance().getMomeyMap();
        data = new ArrayList<ExpandableListAdapter.Item>();
        Iterator it = selects.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String key = (String) pair.getKey();
            String value = (String) pair.getValue();
            data.add(new ExpandableListAdapter.Item(0, key, value, 0));
        }
        adapter = new ExpandableListAdapter(getActivity(), data);
        adapter.setListener(new ExpandableListAdapter.LisClickListener() {
            @Override
            public void childClick(String headerkey, String childkey) {

            }

            @Override
            public void headerClick(String headerkey) {
                // The title becomes the map value for the tapped key; a key that is not in the map
                // sets null text.
                mTitle.setText((String) selects.get(headerkey));
                if (headerkey.equals("1")) {
                    ((MainPadActivity) getActivity()).postExplain();
                    // The exam child is shown right after postExplain is called; the data reaches
                    // it later through refreshExamData.
                    goExamFragment();
                } else if (headerkey.equals("2")) {
                    goTempertureFragment();
                } else if (headerkey.equals("3")) {
                    ((MainPadActivity) getActivity()).postMomTemperature();
                    // The chart starts with a new, empty response of the matching type;
                    // setChartData can replace it while this chart is still the current child.
                    goChartFragment(new BOBMomTemperatureResponse());
                } else if (headerkey.equals("4")) {
                    ((MainPadActivity) getActivity()).postMomPressure();
                    goChartFragment(new BOBMomPressureResponse());
                } else if (headerkey.equals("5")) {
                    ((MainPadActivity) getActivity()).postMomBreath();
                    goChartFragment(new BOBMomBreathResponse());
                } else if (headerkey.equals("6")) {
                    ((MainPadActivity) getActivity()).postMomPulse();
                    goChartFragment(new BOBMomPulseResponse());
                } else if (headerkey.equals("")) {
                    ((MainPadActivity) getActivity()).postMomWeight();
                    goChartFragment(new BOBMomWeightResponse());
                }
            }

            @Override
            public void headerExpand(int parentPosition) {
                // Only the row at parentPosition is rebound.
                adapter.notifyItemChanged(parentPosition);
            }
        });
        // Key "1" is preselected to match the title and the exam child set just below, so the
        // list, the title and the container start out showing the same thing.
        if (adapter != null)
            adapter.setKey("1");
        recyclerview.setAdapter(adapter);
        mTitle.setText((String) selects.get("1"));
        goExamFragment();
        // Consume touches so they don't reach views underneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void goExamFragment() {
        // commitAllowingStateLoss lets the replace go through after the activity's state has been
        // saved, but that change can then be lost if the state is restored.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.mom_fragment, new BOBMomExamFragment());
        ft.commitAllowingStateLoss();
    }

    private void goTempertureFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.mom_fragment, new BOBMomTemPulPreFragment());
        ft.commitAllowingStateLoss();
    }

    private void goChartFragment(Object obj) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setChartData(obj);
        ft.replace(R.id.mom_fragment, chartFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Data is dropped if this fragment is not added, if obj is null, or if the current child is no
     * longer a ChartFragment. For example, a temperature response that arrives after the user has
     * switched to the exam view is discarded.
     */
    public void setChartData(Object obj) {
        if (!isAdded())
            return;
        if (obj == null)
            return;
        Fragment f = getFragmentManager().findFragmentById(R.id.mom_fragment);
        if (f instanceof ChartFragment) {
            ((ChartFragment) f).setChartData(obj);
        }
    }

    /**
     * Forwards only when the container currently holds a BOBMomExamFragment; otherwise the call
     * does nothing.
     */
    public void refreshExamData() {
        Fragment f = getFragmentManager().findFragmentById(R.id.mom_fragment);
        if (f instanceof BOBMomExamFragment) {
            ((BOBMomExamFragment) f).setData();
        }
    }

    /**
     * Does nothing while this fragment is not added, or when the current child is not a
     * BOBMomTemPulPreFragment.
     */
    public void refreshTemPulPreData() {
        if (!isAdded())
            return;
        Fragment f = getFragmentManager().findFragmentById(R.id.mom_fragment);
        if (f instanceof BOBMomTemPulPreFragment) {
            ((BOBMomTemPulPreFragment) f).setData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
