package li.com.bobsonclinic.data;

/**
 * Camera assigned to a baby, with the local ip:port of its stream.
 */
public class BOBBabyCamera {
    private String id;
    private String local_ip_port;
    private String baby_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocal_ip_port() {
        return local_ip_port;
    }

    public void setLocal_ip_port(String local_ip_port) {
        this.local_ip_port = local_ip_port;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }
}
