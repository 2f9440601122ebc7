package li.com.bobsonclinic.data;

/**
 * Baby temperature reading for the chart: a float value and an unparsed exam time string.
 */
public class BOBBabyTemperature {
    private String exam_datetime;
    private float temperature;

    public String getExam_datetime() {
        return exam_datetime;
    }

    public float getTemperature() {
        return temperature;
    }
}
