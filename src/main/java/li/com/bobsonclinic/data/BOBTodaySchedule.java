package li.com.bobsonclinic.data;

/**
 * One item of today's schedule: time, title and the activity or service id it points to.
 */
public class BOBTodaySchedule {
    private String schedule_time;
    private String title;
    private String activity_id;
    private String vas_id;

    public String getSchedule_time() {
        return schedule_time;
    }

    public String getTitle() {
        return title;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getVas_id() {
        return vas_id;
    }
}
