/*
 * Holds one mother exam record with getters only, keeping each reading as a display string.
 */
package li.com.bobsonclinic.data;

/**
 * One mother exam record. Every reading is kept as a display string.
 */
public class BOBMomExam {
    private String weight;
    private String breast_milk;
    private String pulse;
    /**
     * Blood pressure is split into two separate strings, systolic and diastolic, so a combined
     * "120/80" form must be joined by the caller.
     */
    private String systolic_pressure;
    private String diastolic_pressure;
    private String breath;
    private String temperature;
    /**
     * The exam date is an unparsed string and is not used for ordering here.
     */
    private String exam_date;

    public String getWeight() {
        return weight;
    }

    public String getBreast_milk() {
        return breast_milk;
    }

    public String getPulse() {
        return pulse;
    }

    public String getSystolic_pressure() {
        return systolic_pressure;
    }

    public String getDiastolic_pressure() {
        return diastolic_pressure;
    }

    public String getBreath() {
        return breath;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getExam_date() {
        return exam_date;
    }
}
