package li.com.bobsonclinic.data;

import java.util.List;

/**
 * Local staff member item: position, name, avatar URL and career history lines.
 */
public class BOBMemberItem {
    private String position;
    private String name;
    private String avatar;
    private List<String> history;

    public void setPosition(String position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }
}
