package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBMonthActivity;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the classes and events of a month.
 */
public class BOBMonthActivityResponse extends BOBResponse {
    private List<BOBMonthActivity> activities;

    public List<BOBMonthActivity> getActivities() {
        return activities;
    }
}
