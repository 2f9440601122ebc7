/*
 * Wraps one sub-intro page, with the same fields as an intro page, alongside the BOBResponse
 * status and message.
 */
package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.BOBSubIntro;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding one sub-intro page.
 */
public class BOBSubIntroResponse extends BOBResponse {
    private BOBSubIntro sub_intro;

    public BOBSubIntro getSub_intro() {
        return sub_intro;
    }
}
