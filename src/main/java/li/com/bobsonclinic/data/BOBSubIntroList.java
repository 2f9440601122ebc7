package li.com.bobsonclinic.data;

/**
 * Id of one sub-intro in a category's sub-intro list.
 */
public class BOBSubIntroList {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
