package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBBabyWeight;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Chart reply holding a list of BOBBabyWeight readings.
 */
public class BOBBabyWeightResponse extends BOBResponse {
    private List<BOBBabyWeight> exams;

    public List<BOBBabyWeight> getExams() {
        return exams;
    }
}
