/*
 * Shows one chart. Once the activity exists, the fragment clears its inflated layout, puts a fresh
 * ChartView in its place and draws whichever server response it was given. setChartData may be
 * called before the fragment is added. In that case the response is parked in obj and replayed by
 * init. The runtime class of the response picks which ChartView builder runs. The root view
 * consumes every touch, so touches stop at this fragment.
 */
package li.com.bobsonclinic.fragment.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.server.BOBBabyBreathResponse;
import li.com.bobsonclinic.data.server.BOBBabyJaundiceResponse;
import li.com.bobsonclinic.data.server.BOBBabyMilkResponse;
import li.com.bobsonclinic.data.server.BOBBabyPulseResponse;
import li.com.bobsonclinic.data.server.BOBBabyTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBBabyWeightResponse;
import li.com.bobsonclinic.data.server.BOBMomBreathResponse;
import li.com.bobsonclinic.data.server.BOBMomPressureResponse;
import li.com.bobsonclinic.data.server.BOBMomPulseResponse;
import li.com.bobsonclinic.data.server.BOBMomTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBMomWeightResponse;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.viewer.chart.ChartView;

public class ChartFragment extends BaseFragment {

    private ChartView mChartView;
    private String title;
    private ViewGroup rootView;
    /**
     * Response from a setChartData call made before the fragment was added. init passes it back
     * through setChartData, and null simply draws nothing.
     */
    private Object obj;


    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root is not attached here. The fragment framework adds
        // the returned view to its container.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_chart, null);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch as handled, so it never passes to views lying
                // under this fragment.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findview and init read rootView, which onCreateView has already set by this point in the
        // lifecycle.
        findview();
        init();
    }

    private void init() {
        mChartView = new ChartView(getContext());
        // Drops whatever the layout inflated, leaving the new ChartView as the only child of the
        // root.
        rootView.removeAllViews();
        rootView.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Replays a response stored before the fragment was added, once mChartView exists to draw
        // it.
        setChartData(obj);
    }

    private void findview() {

    }


    public void setChartData(Object obj) {
        // Until the fragment is added, the call only remembers the object. A second early call
        // replaces the first.
        if(!isAdded()){
            this.obj = obj;
            return;
        }


        // Exactly one branch runs, chosen by runtime class. An object of any other class, or null,
        // matches no branch and leaves the chart empty.
        if (obj instanceof BOBMomPressureResponse) {
            BOBMomPressureResponse info = (BOBMomPressureResponse) obj;
            mChartView.createMomPressureChart(info);

        } else if (obj instanceof BOBMomTemperatureResponse) {
            BOBMomTemperatureResponse info = (BOBMomTemperatureResponse) obj;
            mChartView.createMomTemperatureChart(info);

        } else if (obj instanceof BOBMomPulseResponse) {
            BOBMomPulseResponse info = (BOBMomPulseResponse) obj;
            mChartView.createMomPulseChart(info);

        } else if (obj instanceof BOBMomBreathResponse) {
            BOBMomBreathResponse info = (BOBMomBreathResponse) obj;
            mChartView.createMomBreathChart(info);

        } else if (obj instanceof BOBMomWeightResponse) {
            BOBMomWeightResponse info = (BOBMomWeightResponse) obj;
            mChartView.createMomWeightChart(info);

        } else if (obj instanceof BOBBabyMilkResponse) {
            BOBBabyMilkResponse info = (BOBBabyMilkResponse) obj;
            mChartView.createBabyMilkChart(info);

        } else if (obj instanceof BOBBabyBreathResponse) {
            BOBBabyBreathResponse info = (BOBBabyBreathResponse) obj;
            mChartView.createBOBBabyBreath(info);

        } else if (obj instanceof BOBBabyPulseResponse) {
            BOBBabyPulseResponse info = (BOBBabyPulseResponse) obj;
            mChartView.createBOBBabyPulse(info);

        } else if (obj instanceof BOBBabyJaundiceResponse) {
            BOBBabyJaundiceResponse info = (BOBBabyJaundiceResponse) obj;
            mChartView.createBOBBabyJaundice(info);

        } else if (obj instanceof BOBBabyWeightResponse) {
            BOBBabyWeightResponse info = (BOBBabyWeightResponse) obj;
            mChartView.createBOBBabyWeight(info);

        } else if (obj instanceof BOBBabyTemperatureResponse) {
            BOBBabyTemperatureResponse info = (BOBBabyTemperatureResponse) obj;
            mChartView.createBOBBabyTemperature(info);

        }

    }


}
