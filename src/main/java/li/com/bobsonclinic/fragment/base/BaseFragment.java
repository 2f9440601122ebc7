/*
 * Base fragment that calls CommunicationLogic's removeAllRetryRequest each time a fragment
 * detaches, so every subclass gets this cleanup.
 */
package li.com.bobsonclinic.fragment.base;

import li.com.bobsonclinic.logic.CommunicationLogic;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {

    @Override
    public void onDetach() {
        super.onDetach();
        CommunicationLogic.getInstance().removeAllRetryRequest();
    }
}
