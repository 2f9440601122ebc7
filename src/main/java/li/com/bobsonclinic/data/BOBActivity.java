package li.com.bobsonclinic.data;

/**
 * Class or event details, with the viewer's join status and the member count kept as strings.
 * The list entry's fields come from BOBMonthActivity.
 */
public class BOBActivity extends BOBMonthActivity {
    private String entry;
    private String fee;
    private String join_status;
    private String member_count;

    public String getEntry() {
        return entry;
    }

    public String getFee() {
        return fee;
    }

    public String getJoin_status() {
        return join_status;
    }

    public void setJoin_status(String join_status) {
        this.join_status = join_status;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }
}
