package li.com.bobsonclinic.data;

/**
 * A baby of the signed-in mother: id, name and birth date string.
 */
public class BOBBabies {
    private String id;
    private String name;
    private String birth_date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBirth_date() {
        return birth_date;
    }
}
