/*
 * Shows one month's activity list and lets the user step between months of the current year.
 * onCreateView builds the list and date label, fills the list once from BOBDataManager and creates
 * a ContentObserver. onResume registers that observer on BOBProvider.URI_MonthClass and calls
 * postMonthActivity on MainActivity; onPause unregisters it. Each provider notification calls
 * loadInfo, which reads the current-month list at offset 0 or the map entry for the offset
 * otherwise. The left and right buttons change the offset, relabel the date and post a request for
 * that offset, and the list changes once the observer fires.
 */
package li.com.bobsonclinic.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Calendar;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.adapter.BOBMonthSubjectAdapter;
import li.com.bobsonclinic.data.BOBMonthActivity;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.manager.BOBDataManager;
import li.com.bobsonclinic.provider.BOBProvider;
import li.com.bobsonclinic.viewer.RecyclerViewEmptySupport;

/**
 * Lists one month's activities. Left and right buttons move a month offset, monthOffset, that is
 * relative to the current month. Offset 0 reads the current month list; any other offset reads the
 * per-offset map.
 */
public class BOBMonthClassFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Argument key written by createFragment; onCreateView reads it and, when present, opens that
     * activity's detail screen at once.
     */
    private static final String ID_KEY = "activityId";
    private ViewGroup rootView;

    private BOBMonthSubjectAdapter mAdapter;
    private RecyclerViewEmptySupport recyclerview;

    /**
     * Months relative to currentMonth, changed by one per button press; 0 means the current month.
     */
    private int monthOffset = 0;
    /**
     * Zero-based Calendar.MONTH captured in onCreateView, so the label shows currentMonth + 1.
     */
    private int currentMonth;

    /**
     * The id travels in the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static BOBMonthClassFragment createFragment(String id){
        BOBMonthClassFragment fragment = new BOBMonthClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID_KEY, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_month_class,null);

        recyclerview = (RecyclerViewEmptySupport) rootView.findViewById(R.id.recyclerview);
        rootView.findViewById(R.id.left_btn).setOnClickListener(this);
        rootView.findViewById(R.id.right_btn).setOnClickListener(this);



        // A span count of 1 lays the items out in a single column.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(),1));
        recyclerview.setEmptyView(rootView.findViewById(R.id.list_empty));

        mAdapter = new BOBMonthSubjectAdapter(getActivity());
        // Item clicks pass the item's key on to MainActivity.goMonthClassDetail.
        mAdapter.setListener(new BOBMonthSubjectAdapter.classFunctioListener() {
            @Override
            public void onClick(String key) {
                ((MainActivity) getActivity()).goMonthClassDetail(key);
            }
        });


        recyclerview.setAdapter(mAdapter);

        // mCal, currentMonth and date must be set before loadInfo below and before any button
        // click, because loadInfo and setDateView read all three.
        mCal = Calendar.getInstance();
        currentMonth = mCal.get(Calendar.MONTH);
        date = (TextView) rootView.findViewById(R.id.date);
        date.setText(mCal.get(Calendar.YEAR) + "/" + ( currentMonth + 1) + getActivity().getString(R.string.m_class));
        // Returning true consumes every touch that reaches the root, so it does not fall through
        // to views behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        if ( getArguments() != null && getArguments().getString(ID_KEY) != null ) {
            ((MainActivity) getActivity()).goMonthClassDetail(getArguments().getString(ID_KEY));
        }


        // Shows whatever BOBDataManager already holds; no change notifications arrive until
        // onResume registers the observer.
        loadInfo();

        mHandler = new Handler();
        // The Handler is created on the thread running onCreateView, so onChange and therefore
        // loadInfo run on that thread.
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
    public void onResume(){
        super.onResume();
        // With notifyForDescendants set to true, changes to URIs below URI_MonthClass also trigger
        // a reload.
        getActivity().getContentResolver().registerContentObserver(BOBProvider.URI_MonthClass, true, infoObserver);
        ((MainActivity) getActivity()).postMonthActivity();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pairs with the registration in onResume, so the list is not reloaded while the fragment
        // is paused.
        getActivity().getContentResolver().unregisterContentObserver(infoObserver);
    }


    /**
     * Picks the data source from monthOffset and hands the result, possibly null, to the adapter.
     */
    public void loadInfo(){

        List<BOBMonthActivity> monthList = null;
        if (monthOffset == 0){
             monthList = BOBDataManager.getInstance().getMonthList();
        }else {
            // For example, currentMonth 4 with monthOffset -2 displays month 3.
            date.setText(mCal.get(Calendar.YEAR) + "/" + ( currentMonth + monthOffset + 1) + getActivity().getString(R.string.m_class));
            // The map key is the offset as a string, for example "-2"; if that month has not been
            // stored yet, get returns null and null is passed to setList.
            monthList = BOBDataManager.getInstance().getMonthClassMap().get(String.valueOf(monthOffset));
        }

        if (monthList != null) {
            monthList.size();
        }

        // The adapter is null until onCreateView has run.
        if (mAdapter != null) {
            mAdapter.setList(monthList);
        }
    }

    Calendar mCal;
    TextView date;
    /**
     * Only the month part follows the offset; the year always comes from mCal. With currentMonth 4
     * and monthOffset 1, the label reads year + "/6" + the m_class string.
     */
    public void setDateView(){
        date.setText(mCal.get(Calendar.YEAR) + "/" + ( currentMonth + monthOffset + 1) + getActivity().getString(R.string.m_class));
    }

    protected ContentObserver infoObserver;
    protected Handler mHandler;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn:
                // The list does not change here; it is reloaded when the posted request leads to a
                // notification on the observed URI.
                monthOffset--;
                setDateView();
                ((MainActivity) getActivity()).postMonthActivity(String.valueOf(monthOffset));

                // A month index below 1 means January is showing, so left is hidden. For example,
                // with currentMonth 2, two left presses give 2 + (-2) = 0 and hide it.
                if (currentMonth + monthOffset < 1){
                    rootView.findViewById(R.id.left_btn).setVisibility(View.GONE);
                }

                if (currentMonth + monthOffset < 11){
                    rootView.findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
                }

                break;
            case R.id.right_btn:
                monthOffset++;
                setDateView();
                ((MainActivity) getActivity()).postMonthActivity(String.valueOf(monthOffset));

                // Mirrors the left case: index 11 (December) hides right, which keeps the offset
                // inside months 0 to 11 of the current year. For example, with currentMonth 9, two
                // right presses reach 11.
                if (currentMonth + monthOffset >= 1){
                    rootView.findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
                }

                if (currentMonth + monthOffset >= 11){
                    rootView.findViewById(R.id.right_btn).setVisibility(View.GONE);
                }
                break;
        }
    }
}
