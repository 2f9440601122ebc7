package li.com.bobsonclinic.data;

/**
 * Baby weight reading for the chart: a float value and an unparsed exam time string.
 */
public class BOBBabyWeight {
    private String exam_datetime;
    private float weight;

    public String getExam_datetime() {
        return exam_datetime;
    }

    public float getWeight() {
        return weight;
    }
}
