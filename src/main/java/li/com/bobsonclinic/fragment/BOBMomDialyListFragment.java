/*
 * Lists the entries of BOBDataManager's getMomeyMap in an ExpandableListAdapter. A tapped header
 * opens a new fragment through the host's addFragment, with the map value for that key as its
 * title, instead of swapping a child container. Every key except "2" also calls a post method on
 * the host first, so the host must be a MainActivity. Once the view exists, the host's loading
 * indicator is dismissed. Unlike the in-page variant, no fragment is opened when the list is
 * created.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.ExpandableListAdapter;
import li.com.bobsonclinic.data.server.BOBMomBreathResponse;
import li.com.bobsonclinic.data.server.BOBMomPressureResponse;
import li.com.bobsonclinic.data.server.BOBMomPulseResponse;
import li.com.bobsonclinic.data.server.BOBMomTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBMomWeightResponse;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.fragment.chart.ChartFragment;
import li.com.bobsonclinic.manager.BOBDataManager;

public class BOBMomDialyListFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private RecyclerView recyclerview;
    private TextView mTitle;
    LinearLayoutManager layoutmanager;
    ExpandableListAdapter adapter;
    /**
     * One list item per map entry, in the map's iteration order.
     */
    List<ExpandableListAdapter.Item> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        layoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutmanager);
        recyclerview.setHasFixedSize(true);
        // The map is raw, and keys and values are cast to String, so a non-String entry throws
        // ClassCastException here.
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
                // Each branch looks up its title with selects.get(headerkey); a key that is not in
                // the map passes a null title.
                if (headerkey.equals("1")) {
                    ((MainActivity) getActivity()).postExplain();
                    goExamFragment((String) selects.get(headerkey));
                } else if (headerkey.equals("2")) {
                    goTempertureFragment((String) selects.get(headerkey));
                } else if (headerkey.equals("3")) {
                    ((MainActivity) getActivity()).postMomTemperature();
                    // The chart is created with an empty response of the matching type. This
                    // fragment keeps no reference to it, so any later data has to reach the chart
                    // some other way.
                    goChartFragment(new BOBMomTemperatureResponse(), (String) selects.get(headerkey));
                } else if (headerkey.equals("4")) {
                    ((MainActivity) getActivity()).postMomPressure();
                    goChartFragment(new BOBMomPressureResponse(), (String) selects.get(headerkey));
                } else if (headerkey.equals("5")) {
                    ((MainActivity) getActivity()).postMomBreath();
                    goChartFragment(new BOBMomBreathResponse(), (String) selects.get(headerkey));
                } else if (headerkey.equals("6")) {
                    ((MainActivity) getActivity()).postMomPulse();
                    goChartFragment(new BOBMomPulseResponse(), (String) selects.get(headerkey));
                } else if (headerkey.equals("")) {
                    ((MainActivity) getActivity()).postMomWeight();
                    goChartFragment(new BOBMomWeightResponse(), (String) selects.get(headerkey));
                }
            }

            @Override
            public void headerExpand(int parentPosition) {
                // Only the row at parentPosition is rebound.
                adapter.notifyItemChanged(parentPosition);
            }
        });
        // Key "1" is marked in the adapter, but unlike the in-page variant no exam fragment is
        // opened here.
        if (adapter != null)
            adapter.setKey("1");
        recyclerview.setAdapter(adapter);
        // Consume touches so they don't reach views underneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).dismissLoading();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The title and any chart data are set on the new instance before it is passed to addFragment.
     */
    private void goExamFragment(String title) {
        BOBMomExamFragment momExamFragment = new BOBMomExamFragment();
        momExamFragment.setTitle(title);
        ((MainActivity) getActivity()).addFragment(momExamFragment);
    }

    private void goTempertureFragment(String title) {
        BOBMomTemPulPreFragment momTemPulPreFragment = new BOBMomTemPulPreFragment();
        momTemPulPreFragment.setTitle(title);
        ((MainActivity) getActivity()).addFragment(momTemPulPreFragment);
    }

    private void goChartFragment(Object object, String title) {
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setChartData(object);
        chartFragment.setTitle(title);
        ((MainActivity) getActivity()).addFragment(chartFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
