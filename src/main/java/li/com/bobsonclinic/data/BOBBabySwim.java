package li.com.bobsonclinic.data;

/**
 * Swim session stream: the stop time string and the RTSP address of the video.
 */
public class BOBBabySwim {
    private String stop_at;
    private String rtsp_uri;

    public String getStop_at() {
        return stop_at;
    }

    public String getRtsp_uri() {
        return rtsp_uri;
    }
}
