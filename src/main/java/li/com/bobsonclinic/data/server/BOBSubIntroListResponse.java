/*
 * Wraps a category's sub-intro ids, which are BOBIntroList entries, alongside the BOBResponse
 * status and message.
 */
package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBSubIntroList;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding a category's sub-intro list.
 */
public class BOBSubIntroListResponse extends BOBResponse {
    private List<BOBSubIntroList> sub_intro_list;

    public List<BOBSubIntroList> getSub_intro_list() {
        return sub_intro_list;
    }
}
