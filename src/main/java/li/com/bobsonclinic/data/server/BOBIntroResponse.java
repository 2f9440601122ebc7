/*
 * Wraps one intro page alongside the status and message inherited from BOBResponse.
 */
package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.BOBIntro;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding one intro page.
 */
public class BOBIntroResponse extends BOBResponse {
    private BOBIntro intro;

    public BOBIntro getIntro() {
        return intro;
    }
}
