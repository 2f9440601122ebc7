package li.com.bobsonclinic.data;

/**
 * Value-added service details, with the viewer's join status; the fee is a string.
 * The list entry's fields come from BOBVasList.
 */
public class BOBVas extends BOBVasList {
    private String entry;
    private String updated_at;
    private String join_status;

    public String getEntry() {
        return entry;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getJoin_status() {
        return join_status;
    }

    public void setJoin_status(String join_status) {
        this.join_status = join_status;
    }
}
