package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.fragment.base.BaseFragment;

/**
 * A tab root. Its view, fragment_base_container, holds base_container, where a subclass loads its
 * page once in onLazyInitView.
 */
public class BaseContainerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_container, container, false);
    }
}
