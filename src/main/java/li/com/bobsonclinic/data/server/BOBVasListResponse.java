/*
 * Wraps the value-added service list; the status and message fields come from BOBResponse.
 */
package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBVasList;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the value-added service list.
 */
public class BOBVasListResponse extends BOBResponse {
    private List<BOBVasList> vas_list;

    public List<BOBVasList> getVas_list() {
        return vas_list;
    }
}
