package li.com.bobsonclinic.data.server;

import java.util.LinkedList;
import li.com.bobsonclinic.data.BOBBabyExam;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding the baby exam records in order.
 */
public class BOBBabyExamResponse extends BOBResponse {
    private LinkedList<BOBBabyExam> exams;

    public LinkedList<BOBBabyExam> getExams() {
        return exams;
    }
}
