/*
 * Holds one mother row of temperature, pulse and both blood pressures, all as display strings,
 * with getters only.
 */
package li.com.bobsonclinic.data;

/**
 * Mother temperature, pulse and pressure row, all kept as display strings.
 */
public class BOBMomTemPulPre {
    private String exam_date;
    private String pulse;
    /**
     * Systolic and diastolic stay separate, matching the layout of BOBMomExam.
     */
    private String systolic_pressure;
    private String diastolic_pressure;
    private String temperature;

    public String getExam_date() {
        return exam_date;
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

    public String getTemperature() {
        return temperature;
    }
}
