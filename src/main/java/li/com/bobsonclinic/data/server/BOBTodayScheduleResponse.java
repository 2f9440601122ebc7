/*
 * Wraps today's schedule items, each pointing to an activity or service id, alongside the
 * BOBResponse status and message.
 */
package li.com.bobsonclinic.data.server;

import java.util.List;
import li.com.bobsonclinic.data.BOBTodaySchedule;
import li.com.bobsonclinic.data.server.base.BOBResponse;

/**
 * Reply holding today's schedule.
 */
public class BOBTodayScheduleResponse extends BOBResponse {
    private List<BOBTodaySchedule> today_schedule_list;

    public List<BOBTodaySchedule> getToday_schedule_list() {
        return today_schedule_list;
    }
}
