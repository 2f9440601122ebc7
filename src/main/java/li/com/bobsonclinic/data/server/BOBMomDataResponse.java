/*
 * Wraps the mother's data alongside the status and message inherited from BOBResponse.
 */
package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.BOBMomData;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the mother's data.
 */
public class BOBMomDataResponse extends BOBResponse {
    private BOBMomData mom;

    public BOBMomData getMom() {
        return mom;
    }
}
