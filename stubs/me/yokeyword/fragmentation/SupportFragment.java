// Stand-in for the me.yokeyword.fragmentation library (AndroidX build; not served anywhere
// reachable): a small working replacement, written from this app's callers. A Fragment that loads
// and finds child fragments (tag = class name) and calls onLazyInitView once, when it is first
// visible: at onActivityCreated if it is not hidden, otherwise at its first onHiddenChanged(false).
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    private boolean mActivityCreated;
    private boolean mLazyInitDone;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivityCreated = true;
        if (!isHidden()) {
            dispatchLazyInit(savedInstanceState);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mActivityCreated) {
            dispatchLazyInit(null);
        }
    }

    private void dispatchLazyInit(Bundle savedInstanceState) {
        if (!mLazyInitDone) {
            mLazyInitDone = true;
            onLazyInitView(savedInstanceState);
        }
    }

    /** Called once, the first time this fragment is visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Adds toFragment into containerId of the child fragment manager (tag = class name). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The child fragment of this class (found by tag = class name), or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? (T) fragment : null;
    }
}
