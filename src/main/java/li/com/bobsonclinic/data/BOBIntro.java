package li.com.bobsonclinic.data;

/**
 * Intro page of a category: id, content entry path, stylesheet path and title.
 */
public class BOBIntro {
    private String id;
    private String entry;
    private String css_path;
    private String title;

    public String getId() {
        return id;
    }

    public String getEntry() {
        return entry;
    }

    public String getCss_path() {
        return css_path;
    }

    public String getTitle() {
        return title;
    }
}
