/*
 * Response subtype returning a list of ScheduleDetail entries. The getter hands back the stored
 * list itself, or null if it was never assigned.
 */
package pk.gov.elsatix.model;

import java.util.ArrayList;

public class ScheduleDetailResponse extends Response {

    public static final long serialVersionUID = 1L;

    public ArrayList<ScheduleDetail> scheduleDetailList;

    public ArrayList<ScheduleDetail> getScheduleDetailList() {
        return scheduleDetailList;
    }
}
