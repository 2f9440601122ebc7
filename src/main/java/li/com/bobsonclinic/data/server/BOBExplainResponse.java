package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the relative entry path of an explanation page.
 */
public class BOBExplainResponse extends BOBResponse {
    private String entry;

    public String getEntry() {
        return entry;
    }
}
