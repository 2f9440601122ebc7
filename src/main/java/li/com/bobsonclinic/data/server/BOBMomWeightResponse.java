package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBMomWeight;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Chart reply holding a list of BOBMomWeight readings.
 */
public class BOBMomWeightResponse extends BOBResponse {
    private List<BOBMomWeight> exams;

    public List<BOBMomWeight> getExams() {
        return exams;
    }
}
