package li.com.bobsonclinic.data;

/**
 * One notification message with its push time string.
 */
public class BOBNotifaction {
    private String push_at;
    private String message;

    public String getPush_at() {
        return push_at;
    }

    public String getMessage() {
        return message;
    }
}
