/*
 * Holds one breath reading as an integer value together with exam date and exam datetime strings,
 * each read and written through a plain getter and setter pair.
 */
package li.com.bobsonclinic.data;

public class BOBBabyBreath {
    private String exam_date;
    private String exam_datetime;
    private int breath;

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public String getExam_datetime() {
        return exam_datetime;
    }

    public void setExam_datetime(String exam_datetime) {
        this.exam_datetime = exam_datetime;
    }
}
