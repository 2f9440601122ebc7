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

    public void setExam_datetime(String exam_datetime) {
        this.exam_datetime = exam_datetime;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
