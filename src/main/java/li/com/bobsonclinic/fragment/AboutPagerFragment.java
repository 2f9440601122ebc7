/*
 * Shows two tabs, about-us and teaching info, in a ViewPager, each backed by a list fragment, with
 * a title view that follows the selected page. onCreateView finds the views and then calls
 * initView. initView builds the page list, wires the adapter, the tabs and the page listener, and
 * sets the title to the first page. onPageSelected reads the same tabPages list to update the
 * title, so the list order defines both the tab order and the title shown.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.adapter.TabPagerAdapter;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.viewer.TabPage;

public class AboutPagerFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private View rootView;
    private TabLayout tabs;
    private ViewPager viewPager;

    private List<TabPage> tabPages;
    private TabPagerAdapter adapter;
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is used as is; only when it returns null is the tab
        // layout inflated here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_about, container, false);
        }
        tabs = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        title = rootView.findViewById(R.id.title);
        initView();
        Log.d("dd","BaseFragment AboutPagerFragment ");
        return rootView;
    }
    private void initView() {
        tabPages = new ArrayList<>();
        tabPages.add(new TabPage(getString(R.string.aboutus), new BOBAboutUsListFragment()));
        tabPages.add(new TabPage(getString(R.string.teachinfo), new BOBEduInfoListFragment()));


        // The child fragment manager is used because the page fragments live inside this fragment
        // rather than in the activity.
        adapter = new TabPagerAdapter(getChildFragmentManager(), tabPages);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // The page listener only fires when the page changes, so the first page's name is set here
        // directly.
        title.setText(tabPages.get(0).getName());
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes tabPages, which gives the adapter its pages, so each position maps
        // to the page shown, e.g. 1 gives the teaching-info name.
        title.setText(tabPages.get(position).getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
