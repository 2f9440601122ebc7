package li.com.bobsonclinic.data;

/**
 * Mother pulse reading for the chart: a float value and an unparsed exam date string.
 */
public class BOBMomPulse {
    private String exam_date;
    private float pulse;

    public String getExam_date() {
        return exam_date;
    }

    public float getPulse() {
        return pulse;
    }
}
