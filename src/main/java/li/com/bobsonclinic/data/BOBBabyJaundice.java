/*
 * Holds one reading as a float jaundice index with its exam datetime string, read and written
 * through getters and setters.
 */
package li.com.bobsonclinic.data;

public class BOBBabyJaundice {
    private float jaundice_index;
    private String exam_datetime;

    public float getJaundice_index() {
        return jaundice_index;
    }

    public void setJaundice_index(float jaundice_index) {
        this.jaundice_index = jaundice_index;
    }

    public String getExam_datetime() {
        return exam_datetime;
    }

    public void setExam_datetime(String exam_datetime) {
        this.exam_datetime = exam_datetime;
    }
}
