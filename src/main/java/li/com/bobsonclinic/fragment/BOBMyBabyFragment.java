/*
 * Shows a menu of baby record categories next to a container, R.id.baby_fragment, that holds the
 * selected category's page. The menu items come from BOBDataManager.getMyBabyMap, with the map key
 * as the item key and the value as its label. A header click sets the title, asks MainActivity to
 * post the request for that category and swaps the container's child fragment: BOBBabyExamFragment
 * for key "1", or a ChartFragment for keys "2" to "7". Once the requested data is available,
 * setChartData and refreshExamData push it into whichever child is currently showing. Category "1"
 * is selected when the view is created.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.ExpandableListAdapter;
import li.com.bobsonclinic.data.server.BOBBabyBreathResponse;
import li.com.bobsonclinic.data.server.BOBBabyJaundiceResponse;
import li.com.bobsonclinic.data.server.BOBBabyMilkResponse;
import li.com.bobsonclinic.data.server.BOBBabyPulseResponse;
import li.com.bobsonclinic.data.server.BOBBabyTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBBabyWeightResponse;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.fragment.chart.ChartFragment;
import li.com.bobsonclinic.manager.BOBDataManager;

public class BOBMyBabyFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;

    private RecyclerView recyclerview;
    /**
     * mTitle shows the label of the selected category; mListTitle is the heading above the menu.
     */
    private TextView mTitle,mListTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_baby,null);

        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mTitle = rootView.findViewById(R.id.title);

        mListTitle = rootView.findViewById(R.id.list_title);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerview.setHasFixedSize(true);

        mListTitle.setText(getString(R.string.mybaby));
        // Final so the click listener can look up the label for a key; items are added in the
        // map's iteration order.
        final Map<String,String> selects = BOBDataManager.getInstance().getMyBabyMap();
        List<ExpandableListAdapter.Item> data = new ArrayList<>();
        for (Map.Entry<String, String> m : selects.entrySet()) {

            String key = m.getKey();
            data.add(new ExpandableListAdapter.Item(0,key,m.getValue(),0));
        }

        ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(),data);
        adapter.setListener(new ExpandableListAdapter.LisClickListener() {
            @Override
            public void headerClick(String key) {

                mTitle.setText(selects.get(key));
                // Keys are compared as the strings "1" to "7"; any other key only changes the
                // title.
                if (key.equals("1")){
                    ((MainActivity) getActivity()).postBabyExam();
                    goExplaionFragment();
                }else if (key.equals("2")){
                    ((MainActivity) getActivity()).postBabyJaundice();
                    // The chart receives a new, empty response of the matching type; setChartData
                    // can later pass it the loaded response.
                    goChartFragment(new BOBBabyJaundiceResponse());
                }else if (key.equals("3")){
                    ((MainActivity) getActivity()).postBabyTemperature();
                    goChartFragment(new BOBBabyTemperatureResponse());
                }else if (key.equals("4")){
                    ((MainActivity) getActivity()).postBabyWeight();
                    goChartFragment(new BOBBabyWeightResponse());
                }else if (key.equals("5")){
                    ((MainActivity) getActivity()).postBabyMilk();
                    goChartFragment(new BOBBabyMilkResponse());
                }else if (key.equals("6")){
                    ((MainActivity) getActivity()).postBabyPulse();
                    goChartFragment(new BOBBabyPulseResponse());
                }else if (key.equals("7")){
                    ((MainActivity) getActivity()).postBabyBreath();
                    goChartFragment(new BOBBabyBreathResponse());
                }
            }

            // Child clicks and header expansion have no effect on this screen.
            @Override
            public void childClick(String key, String cKey) {

            }

            @Override
            public void headerExpand(int position) {

            }
        });
        // Marks "1" as selected in the adapter; the lines below repeat the work of
        // headerClick("1"), so the title, request and child page all match that selection.
        adapter.setKey("1");
        recyclerview.setAdapter(adapter);

        mTitle.setText(selects.get("1"));
        ((MainActivity) getActivity()).postBabyExam();
        goExplaionFragment();

        // Consumes every touch that reaches the root, so touches do not pass to views behind this
        // fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }


    /**
     * Replaces whatever page occupies baby_fragment. commitAllowingStateLoss avoids an exception
     * when the commit happens after the state has been saved, but such a change can be lost on
     * restore.
     */
    private void goExplaionFragment(){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.baby_fragment, new BOBBabyExamFragment());
        ft.commitAllowingStateLoss();
    }

    /**
     * Creates a new ChartFragment on each call and seeds it with the given response object before
     * placing it in the container.
     */
    private void goChartFragment(Object o){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setChartData(o);
        ft.replace(R.id.baby_fragment, chartFragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * Ignores the call while the fragment is not added, because the child fragment manager is then
     * unavailable. Null data is dropped, and so is data that arrives while the exam page is
     * showing.
     */
    public void setChartData(Object o){
        if(!isAdded()){
            return;
        }

        if( o == null){
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        // Finds the child currently in the container; the instanceof check below is false when the
        // container is empty.
        Fragment fragment = fm.findFragmentById(R.id.baby_fragment);
        if( fragment instanceof ChartFragment){
            ((ChartFragment)fragment).setChartData(o);
        }
    }

    /**
     * Has an effect only when the exam page is the current child; otherwise the call does nothing.
     */
    public void refreshExamData(){
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.baby_fragment);
        if( fragment instanceof BOBBabyExamFragment){
            ((BOBBabyExamFragment)fragment).setData();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
