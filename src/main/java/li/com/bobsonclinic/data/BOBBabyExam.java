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
    private int mom_milk_time;
    private String exam_datetime;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFormula_milk() {
        return formula_milk;
    }

    public void setFormula_milk(String formula_milk) {
        this.formula_milk = formula_milk;
    }

    public String getMom_bottle_milk() {
        return mom_bottle_milk;
    }

    public void setMom_bottle_milk(String mom_bottle_milk) {
        this.mom_bottle_milk = mom_bottle_milk;
    }

    public String getUrination() {
        return urination;
    }

    public void setUrination(String urination) {
        this.urination = urination;
    }

    public String getDefecation() {
        return defecation;
    }

    public void setDefecation(String defecation) {
        this.defecation = defecation;
    }

    public String getBreath() {
        return breath;
    }

    public void setBreath(String breath) {
        this.breath = breath;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getJaundice_index() {
        return jaundice_index;
    }

    public void setJaundice_index(String jaundice_index) {
        this.jaundice_index = jaundice_index;
    }

    public int getMom_milk_time() {
        return mom_milk_time;
    }

    public void setMom_milk_time(int mom_milk_time) {
        this.mom_milk_time = mom_milk_time;
    }

    public String getExam_datetime() {
        return exam_datetime;
    }

    public void setExam_datetime(String exam_datetime) {
        this.exam_datetime = exam_datetime;
    }
}
