package li.com.bobsonclinic.data;

/**
 * Mother temperature reading for the chart: a float value and an unparsed exam date string.
 */
public class BOBMomTemperature {
    private String exam_date;
    private float temperature;

    public String getExam_date() {
        return exam_date;
    }

    public float getTemperature() {
        return temperature;
    }
}
