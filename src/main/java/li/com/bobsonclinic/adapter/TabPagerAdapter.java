/*
 * Supplies a ViewPager with fragments and titles held by a list of TabPage entries. Fragments are
 * shown when the pager instantiates them and only hidden, never detached, when the pager destroys
 * them.
 */
package li.com.bobsonclinic.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import li.com.bobsonclinic.viewer.TabPage;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept so instantiateItem and destroyItem can run their own show and hide transactions.
     */
    private FragmentManager fm;
    private List<TabPage> tabPageBeans;


    public TabPagerAdapter(FragmentManager fm, List<TabPage> list) {
        super(fm);
        this.fm = fm;
        tabPageBeans = list;

    }

    @Override
    public Fragment getItem(int position) {
        // The fragment instance comes from the TabPage, so the same object is returned for a
        // position on each call.
        Fragment fragment = tabPageBeans.get(position).getFragment();
        return fragment;
    }

    @Override
    public int getCount() {
        return tabPageBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabPageBeans.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already in the FragmentManager or adds it; showing it
        // afterwards makes a previously hidden one visible again.
        Fragment fragment = (Fragment) super.instantiateItem(container,
                position);
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass is not called, so the fragment stays in the FragmentManager and is only
        // hidden.
        Fragment fragment = tabPageBeans.get(position).getFragment();
        fm.beginTransaction().hide(fragment).commit();
    }

    /**
     * Replaces the list reference rather than copying it, then asks the pager to refresh.
     */
    public void addTabData(List<TabPage> data){
        tabPageBeans = data;
        notifyDataSetChanged();
    }

}
