package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.BOBVas;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Value-added service reply: the service and the viewer's join status.
 */
public class BOBVasResponse extends BOBResponse {
    private BOBVas vas_obj;
    private String join_status;

    public BOBVas getVas_obj() {
        return vas_obj;
    }

    public String getJoin_status() {
        return join_status;
    }
}
