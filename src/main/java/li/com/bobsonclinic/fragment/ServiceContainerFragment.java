/*
 * Inflates the Service tab's three buttons and, as the one click listener for all of them, turns
 * each tap into the matching navigation call on the hosting MainActivity, which opens the page.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;

/**
 * The Service tab: one button each for the monthly classes, the add-on services and the spending
 * records, opened as content pages by MainActivity.
 */
public class ServiceContainerFragment extends BaseContainerFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tab_service, container, false);
        rootView.findViewById(R.id.btn_month_class).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_service).setOnClickListener(this);
        rootView.findViewById(R.id.btn_consumer).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException on the first tap.
        MainActivity activity = (MainActivity) getActivity();
        switch (v.getId()) {
            case R.id.btn_month_class:
                activity.goMonthClasses();
                break;
            case R.id.btn_add_service:
                activity.goAddService();
                break;
            case R.id.btn_consumer:
                activity.goConsumerDetail();
                break;
        }
    }
}
