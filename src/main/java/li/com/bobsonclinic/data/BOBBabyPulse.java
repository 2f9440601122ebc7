package li.com.bobsonclinic.data;

/**
 * Baby pulse reading for the chart: a float value and an unparsed exam date string.
 */
public class BOBBabyPulse {
    private String exam_date;
    private float pulse;

    public String getExam_date() {
        return exam_date;
    }

    public float getPulse() {
        return pulse;
    }
}
