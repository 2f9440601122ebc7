/*
 * Shows the same baby record category menu as a full list, opening each category as a separate
 * screen instead of swapping a container inside this fragment. A header click asks MainActivity to
 * post the matching request, then builds a BOBBabyExamFragment or a ChartFragment titled with the
 * category's label and passes it to MainActivity.addFragment. setChartData and refreshExamData
 * look for R.id.baby_fragment in the FragmentManager this fragment belongs to, not a child
 * manager, and forward data only when the fragment found there has the expected type. At creation,
 * the exam request is posted, but no page is opened until the user clicks.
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

public class BOBMyBabyListFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;

    private RecyclerView recyclerview;
    private TextView mTitle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list,null);

        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mTitle = rootView.findViewById(R.id.title);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerview.setHasFixedSize(true);

        // Final so the listener can look up the label that becomes the opened page's title.
        final Map<String,String> selects = BOBDataManager.getInstance().getMyBabyMap();
        List<ExpandableListAdapter.Item> data = new ArrayList<>();
        for (Map.Entry<String, String> m : selects.entrySet()) {

            String key = m.getKey();
            // Each map entry becomes one item holding its key and its label.
            data.add(new ExpandableListAdapter.Item(0,key,m.getValue(),0));
        }

        ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(),data);
        adapter.setListener(new ExpandableListAdapter.LisClickListener() {
            @Override
            public void headerClick(String key) {
                // Same key-to-category mapping as the embedded menu; keys outside "1" to "7" do
                // nothing.
                if (key.equals("1")) {
                    ((MainActivity) getActivity()).postBabyExam();
                    goExplaionFragment(selects.get(key));
                }else if (key.equals("2")){
                    ((MainActivity) getActivity()).postBabyJaundice();
                    goChartFragment(new BOBBabyJaundiceResponse(),selects.get(key));
                }else if (key.equals("3")){
                    ((MainActivity) getActivity()).postBabyTemperature();
                    goChartFragment(new BOBBabyTemperatureResponse(),selects.get(key));
                }else if (key.equals("4")){
                    ((MainActivity) getActivity()).postBabyWeight();
                    goChartFragment(new BOBBabyWeightResponse(),selects.get(key));
                }else if (key.equals("5")){
                    ((MainActivity) getActivity()).postBabyMilk();
                    goChartFragment(new BOBBabyMilkResponse(),selects.get(key));
                }else if (key.equals("6")){
                    ((MainActivity) getActivity()).postBabyPulse();
                    goChartFragment(new BOBBabyPulseResponse(),selects.get(key));
                }else if (key.equals("7")){
                    ((MainActivity) getActivity()).postBabyBreath();
                    goChartFragment(new BOBBabyBreathResponse(),selects.get(key));
                }
            }

            @Override
            public void childClick(String key, String cKey) {

            }

            @Override
            public void headerExpand(int position) {

            }
        });
        // Marks "1" as selected and posts the exam request, so the data may already be loading
        // when the exam screen is opened.
        adapter.setKey("1");
        recyclerview.setAdapter(adapter);

        ((MainActivity) getActivity()).postBabyExam();

        // Consumes every touch that reaches the root, so it does not reach views behind this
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
     * The page receives its title before it is handed to MainActivity, which places it on screen.
     */
    private void goExplaionFragment(String title){
        BOBBabyExamFragment bobBabyExamFragment = new BOBBabyExamFragment();
        bobBabyExamFragment.setTitle(title);
        ((MainActivity) getActivity() ).addFragment(bobBabyExamFragment);
    }

    /**
     * Creates a fresh chart seeded with an empty response of the clicked category's type, which
     * setChartData can replace later.
     */
    private void goChartFragment(Object o,String title){
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setChartData(o);
        chartFragment.setTitle(title);
        ((MainActivity) getActivity() ).addFragment(chartFragment);
    }


    /**
     * Returns early when the fragment is not added or the data is null. The lookup uses
     * getFragmentManager, so it finds the chart that addFragment placed in baby_fragment, if any.
     */
    public void setChartData(Object o){
        if(!isAdded()){
            return;
        }

        if( o == null){
            return;
        }

        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.baby_fragment);
        if( fragment instanceof ChartFragment){
            ((ChartFragment)fragment).setChartData(o);
        }
    }

    /**
     * Reloads the exam page only when it is the fragment found in baby_fragment; otherwise nothing
     * happens.
     */
    public void refreshExamData(){
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.baby_fragment);
        if( fragment instanceof BOBBabyExamFragment){
            ((BOBBabyExamFragment)fragment).setData();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

}
