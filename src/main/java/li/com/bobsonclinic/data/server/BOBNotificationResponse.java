/*
 * Wraps the notification messages; the status and message fields come from BOBResponse.
 */
package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBNotifaction;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the notification messages.
 */
public class BOBNotificationResponse extends BOBResponse {
    private List<BOBNotifaction> notis;

    public List<BOBNotifaction> getNotis() {
        return notis;
    }
}
