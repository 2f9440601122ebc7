package li.com.bobsonclinic.data;

/**
 * One class or event in a month list: id, start time string, image URL and title.
 */
public class BOBMonthActivity {
    private String id;
    private String time;
    private String img;
    private String title;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
