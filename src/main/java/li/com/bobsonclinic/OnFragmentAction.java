package li.com.bobsonclinic;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * What a host activity offers its pages: adding a content page over the tabs, with optional
 * enter/exit animations, and its own Activity.
 */
public interface OnFragmentAction {

    void addFragment(Fragment fragment, int... animations);

    Activity getActivity();
}
