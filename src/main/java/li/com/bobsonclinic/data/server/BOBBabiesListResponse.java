/*
 * Wraps the mother's babies in a reply that also carries status and message from BOBResponse.
 */
package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBBabies;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the mother's babies.
 */
public class BOBBabiesListResponse extends BOBResponse {
    private List<BOBBabies> babies;

    public List<BOBBabies> getBabies() {
        return babies;
    }
}
