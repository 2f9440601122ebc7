package li.com.bobsonclinic.data.server.base;

/**
 * Common server reply: a status code string and a message.
 */
public class BOBResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
