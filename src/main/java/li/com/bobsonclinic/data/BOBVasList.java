package li.com.bobsonclinic.data;

/**
 * One value-added service in the list: id, title, image URL and fee string.
 */
public class BOBVasList {
    private String id;
    private String title;
    private String img;
    private String fee;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getFee() {
        return fee;
    }
}
