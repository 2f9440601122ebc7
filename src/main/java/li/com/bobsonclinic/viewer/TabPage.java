package li.com.bobsonclinic.viewer;

import androidx.fragment.app.Fragment;

/**
 * One page of a tab pager: its tab title and its fragment.
 */
public class TabPage {

    private final String name;
    private final Fragment fragment;

    public TabPage(String name, Fragment fragment) {
        this.name = name;
        this.fragment = fragment;
    }

    public String getName() {
        return name;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
