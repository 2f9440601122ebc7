package li.com.bobsonclinic.data;

/**
 * Mother weight reading for the chart: a float value and an unparsed exam date string.
 */
public class BOBMomWeight {
    private String exam_date;
    private float weight;

    public String getExam_date() {
        return exam_date;
    }

    public float getWeight() {
        return weight;
    }
}
