/*
 * Holds a float breath value with an exam date string, read and written through getters and
 * setters.
 */
package li.com.bobsonclinic.data;

public class BOBMomBreath {
    private float breath;
    private String exam_date;

    public float getBreath() {
        return breath;
    }

    public void setBreath(float breath) {
        this.breath = breath;
    }

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }
}
