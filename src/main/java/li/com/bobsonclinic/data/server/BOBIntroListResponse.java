/*
 * Wraps the list of intro category ids; the status and message fields come from BOBResponse.
 */
package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBIntroList;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the intro category list.
 */
public class BOBIntroListResponse extends BOBResponse {
    private List<BOBIntroList> intro_list;

    public List<BOBIntroList> getIntro_list() {
        return intro_list;
    }
}
