package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBBabyTemperature;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Chart reply holding a list of BOBBabyTemperature readings.
 */
public class BOBBabyTemperatureResponse extends BOBResponse {
    private List<BOBBabyTemperature> exams;

    public List<BOBBabyTemperature> getExams() {
        return exams;
    }
}
