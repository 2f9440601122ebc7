/*
 * Holds the signed-in mother's id, name and stay dates, with getters only.
 */
package li.com.bobsonclinic.data;

/**
 * The signed-in mother: id, name and check-in/check-out date strings.
 */
public class BOBMomData {
    private String id;
    private String name;
    /**
     * Both stay dates remain unparsed strings, so any length-of-stay math is left to the caller.
     */
    private String check_in_date;
    private String check_out_date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCheck_in_date() {
        return check_in_date;
    }

    public String getCheck_out_date() {
        return check_out_date;
    }
}
