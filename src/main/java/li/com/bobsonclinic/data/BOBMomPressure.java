package li.com.bobsonclinic.data;

/**
 * Mother blood pressure reading for the chart: float diastolic and systolic values and an exam date.
 */
public class BOBMomPressure {
    private String exam_date;
    private float diastolic_pressure;
    private float systolic_pressure;

    public String getExam_date() {
        return exam_date;
    }

    public float getDiastolic_pressure() {
        return diastolic_pressure;
    }

    public float getSystolic_pressure() {
        return systolic_pressure;
    }
}
