package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBMomPulse;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Chart reply holding a list of BOBMomPulse readings.
 */
public class BOBMomPulseResponse extends BOBResponse {
    private List<BOBMomPulse> exams;

    public List<BOBMomPulse> getExams() {
        return exams;
    }
}
