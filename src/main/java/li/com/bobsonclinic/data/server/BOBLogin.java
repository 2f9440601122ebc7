package li.com.bobsonclinic.data.server;

import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Login reply holding the user token.
 */
public class BOBLogin extends BOBResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
