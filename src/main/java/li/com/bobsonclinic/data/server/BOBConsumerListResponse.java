/*
 * Wraps the consumption entries; the status and message fields come from BOBResponse.
 */
package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBConsumerList;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the consumption entries.
 */
public class BOBConsumerListResponse extends BOBResponse {
    private List<BOBConsumerList> consumes;

    public List<BOBConsumerList> getConsumes() {
        return consumes;
    }
}
