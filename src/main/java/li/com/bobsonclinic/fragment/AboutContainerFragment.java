/*
 * Loads an AboutPagerFragment into base_container the first time the view is lazily initialized,
 * unless a child pager is already found.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;

import li.com.bobsonclinic.R;

public class AboutContainerFragment extends BaseContainerFragment {

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (findChildFragment(AboutPagerFragment.class) == null) {
            loadRootFragment(R.id.base_container, new AboutPagerFragment());
        }
    }
}
