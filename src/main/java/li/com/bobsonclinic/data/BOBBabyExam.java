/*
 * Holds one baby exam record as read-only values with getters only. Every reading except the
 * breast-feeding count is a display string, so this class neither parses values nor checks units.
 */
package li.com.bobsonclinic.data;

/**
 * One baby exam record. Readings are display strings; the breast-feeding count is an int.
 */
public class BOBBabyExam {
    private String weight;
    private String formula_milk;
    private String mom_bottle_milk;
    private String urination;
    private String defecation;
    private String breath;
    private String pulse;
    private String temperature;
    private String jaundice_index;
    /**
     * As an int, this count reads 0 when it was never set, unlike the string readings, which read
     * null.
     */
    private int mom_milk_time;
    /**
     * The exam time stays an unparsed string, so sorting or charting by time needs parsing
     * elsewhere.
     */
    private String exam_datetime;

    public String getWeight() {
        return weight;
    }

    public String getFormula_milk() {
        return formula_milk;
    }

    public String getMom_bottle_milk() {
        return mom_bottle_milk;
    }

    public String getUrination() {
        return urination;
    }

    public String getDefecation() {
        return defecation;
    }

    public String getBreath() {
        return breath;
    }

    public String getPulse() {
        return pulse;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getJaundice_index() {
        return jaundice_index;
    }

    public int getMom_milk_time() {
        return mom_milk_time;
    }

    public String getExam_datetime() {
        return exam_datetime;
    }
}
