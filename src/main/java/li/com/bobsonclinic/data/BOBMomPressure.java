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

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public float getDiastolic_pressure() {
        return diastolic_pressure;
    }

    public void setDiastolic_pressure(float diastolic_pressure) {
        this.diastolic_pressure = diastolic_pressure;
    }

    public float getSystolic_pressure() {
        return systolic_pressure;
    }

    public void setSystolic_pressure(float systolic_pressure) {
        this.systolic_pressure = systolic_pressure;
    }
}
