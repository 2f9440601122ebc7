package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.BOBActivity;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Activity reply: the activity, the viewer's join status and the member count.
 */
public class BOBActivityResponse extends BOBResponse {
    private BOBActivity activity;
    private String join_status;
    private int member_count;

    public BOBActivity getActivity() {
        return activity;
    }

    public String getJoin_status() {
        return join_status;
    }

    public int getMember_count() {
        return member_count;
    }
}
