/*
 * Shows the details of one class or activity, chosen by an id passed through createFragment's
 * arguments. onCreateView binds the views and asks MainActivity to post a request for that id.
 * setData then fills in the title, fee, detail page, cover image and join button. It ignores data
 * for any other id and does nothing when the fragment is detached. The join button sends a check
 * or uncheck request depending on whether it is selected, and setCheck updates the button after
 * such a change. The button is disabled when the class time has already passed.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.data.BOBActivity;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.request.base.BOBAPI;
import li.com.bobsonclinic.util.Picasso;

public class BOBMonthClassDetailFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;

    private TextView title, className, fee;

    private WebView detail;

    private ImageView cover;

    private Button check;

    private String mActivityId;


    /**
     * Stores the id under "activityId", which onCreateView reads back, so the fragment has to be
     * created through this method.
     */
    public static BOBMonthClassDetailFragment createFragment(String classId) {
        BOBMonthClassDetailFragment fragment = new BOBMonthClassDetailFragment();
        Bundle args = new Bundle();
        args.putString("activityId", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_month_class_detail, null);

        rootView.findViewById(R.id.left_btn).setOnClickListener(this);
        rootView.findViewById(R.id.is_check).setOnClickListener(this);

        title = (TextView) rootView.findViewById(R.id.title);
        className = (TextView) rootView.findViewById(R.id.class_name);
        detail = (WebView) rootView.findViewById(R.id.class_detail);
        fee = (TextView) rootView.findViewById(R.id.class_fee);
        cover = (ImageView) rootView.findViewById(R.id.cover);
        check = (Button) rootView.findViewById(R.id.is_check);

        mActivityId = getArguments().getString("activityId");
        ((MainActivity) getActivity()).postActivity(mActivityId);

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

    public void setData(BOBActivity activity) {

        if(activity == null)
            return;

        // getString below needs the fragment to be attached, so data that arrives after the user
        // has left is dropped.
        if(!isAdded()) return;

        // Data for any other activity id is ignored, so this screen only shows the class it was
        // opened for.
        if(!mActivityId.equals(activity.getId())) return;

        title.setText(activity.getTitle());

        className.setText(activity.getTitle());

        detail.loadUrl(BOBAPI.getAuthDomainURL() + activity.getEntry());

        // A fee of exactly "0" shows the free label. Any other value is shown with the R.string.co
        // suffix, so "500" becomes "500" followed by that string.
        if(activity.getFee().equals("0"))
            fee.setText(getString(R.string.free));
        else
            fee.setText(activity.getFee() + getString(R.string.co));

        Picasso.getInstance()
                .load(BOBAPI.getAuthDomainURL() + activity.getImg())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_c)
                .into(cover);

        Log.d("ClassDetail", "Activity getJoin_status: [" + activity.getJoin_status() + "]");

        // Only the exact status "checked" marks the button as selected. The selected state decides
        // which request onClick sends.
        if(activity.getJoin_status().equals("checked")) {
            check.setSelected(true);
            check.setText(R.string.is_class);
        }
        else {
            check.setSelected(false);
            check.setText(R.string.un_class);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
        Date classDate = null;

        // A parse failure leaves classDate null, so the button keeps its enabled state.
        try {
            classDate = format.parse(activity.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Integer.valueOf(activity.getMember_count());
        }
        catch (NumberFormatException e) {
        }

        // Disable joining once the class time has passed
        if(classDate != null) {
            Log.d("ClassDetail", "date1 : " + classDate.getTime() + ", " + System.currentTimeMillis());
            // Both sides are epoch milliseconds, so a class time earlier than now disables
            // joining. A class later today stays enabled.
            if(classDate.getTime() < System.currentTimeMillis())
                check.setEnabled(false);
        }
    }

    /**
     * Applies the same selected state and label as setData. Unlike setData, it does not touch the
     * enabled state.
     */
    public void setCheck(boolean isCheck) {
        if(isCheck){
            check.setSelected(true);
            check.setText(R.string.is_class);
        } else{
            check.setSelected(false);
            check.setText(R.string.un_class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // Leaves this screen. If MainActivity then reports a current fragment that is not
                // the month class list, it navigates there directly.
                getActivity().getSupportFragmentManager().popBackStack();
                if(!(((MainActivity) getActivity()).getCurrentFragment() instanceof BOBMonthClassFragment)) {
                    ((MainActivity) getActivity()).goMonthClasses();
                }
                break;
            case R.id.is_check:
                // A tap signs up, or cancels when already signed up.
                if (check.isSelected())
                    ((MainActivity) getActivity()).postUnCheckActivity(mActivityId);
                else
                    ((MainActivity) getActivity()).postCheckActivity(mActivityId);
                break;

        }
    }
}
