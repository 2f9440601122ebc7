package li.com.bobsonclinic.data;

/**
 * One consumption entry: schedule or service time, title, fee and billing status, all as strings.
 */
public class BOBConsumerList {
    private String schedule_time;
    private String vas_time;
    private String title;
    private String fee;
    private String status;

    public String getSchedule_time() {
        return schedule_time;
    }

    public String getVas_time() {
        return vas_time;
    }

    public String getTitle() {
        return title;
    }

    public String getFee() {
        return fee;
    }

    public String getStatus() {
        return status;
    }
}
