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

    public void setSchedule_time(String schedule_time) {
        this.schedule_time = schedule_time;
    }

    public String getVas_time() {
        return vas_time;
    }

    public void setVas_time(String vas_time) {
        this.vas_time = vas_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
