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

    public String getLocal_ip_port() {
        return local_ip_port;
    }

    public String getBaby_id() {
        return baby_id;
    }
}
