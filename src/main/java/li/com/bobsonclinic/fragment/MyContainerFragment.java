/*
 * Builds the My tab's menu and turns four of its buttons into navigation. Three of them push a new
 * page over the tabs through the host's addFragment with fade animations, and the photo button
 * hands off to the host's goBabyImage. Every click casts the host to MainActivity, so this tab
 * works only inside that activity.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;

/**
 * The My tab: the mother's and the baby's records, the baby photos, the notifications, and the
 * change-password and log-out buttons, whose layout sends their clicks to MainActivity.onClick.
 */
public class MyContainerFragment extends BaseContainerFragment implements View.OnClickListener {

    /**
     * Inflates fragment_tab_my instead of the parent's fragment_base_container, so this tab loads
     * no root page into base_container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_my, container, false);
        // Only these four buttons are bound to this fragment's onClick.
        rootView.findViewById(R.id.btn_mom_dialy).setOnClickListener(this);
        rootView.findViewById(R.id.btn_my_baby).setOnClickListener(this);
        rootView.findViewById(R.id.btn_baby_image).setOnClickListener(this);
        rootView.findViewById(R.id.btn_news).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The cast fails with ClassCastException if the host activity is not MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        // An id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.btn_mom_dialy:
                // Passes fade_in and fade_out twice as addFragment's animation varargs; the same
                // four ids are used for every page pushed here.
                activity.addFragment(new BOBMomDialyListFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in,
                        R.anim.fade_out);
                break;
            case R.id.btn_my_baby:
                activity.addFragment(new BOBMyBabyListFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in,
                        R.anim.fade_out);
                break;
            case R.id.btn_baby_image:
                // Baby photos are opened by MainActivity itself rather than as a page added from
                // here.
                activity.goBabyImage();
                break;
            case R.id.btn_news:
                activity.addFragment(new BOBNewsFragment(), R.anim.fade_in, R.anim.fade_out, R.anim.fade_in,
                        R.anim.fade_out);
                break;
        }
    }
}
