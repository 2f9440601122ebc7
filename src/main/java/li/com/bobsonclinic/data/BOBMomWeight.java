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

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
