package li.com.bobsonclinic.fragment;

import android.os.Bundle;

import li.com.bobsonclinic.R;

/**
 * The Home tab: the mother's stay and the babies' pager.
 */
public class HomeContainerFragment extends BaseContainerFragment {

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (findChildFragment(BOBHomePageFragment.class) == null) {
            loadRootFragment(R.id.base_container, new BOBHomePageFragment());
        }
    }
}
