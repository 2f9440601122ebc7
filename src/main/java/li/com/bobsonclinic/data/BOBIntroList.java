package li.com.bobsonclinic.data;

/**
 * Id of one intro category in the intro list.
 */
public class BOBIntroList {
    private String id;

    public String getId() {
        return id;
    }
}
