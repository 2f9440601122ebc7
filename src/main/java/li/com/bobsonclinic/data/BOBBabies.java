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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }
}
