package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBMomPressure;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Chart reply holding a list of BOBMomPressure readings.
 */
public class BOBMomPressureResponse extends BOBResponse {
    private List<BOBMomPressure> exams;

    public List<BOBMomPressure> getExams() {
        return exams;
    }
}
