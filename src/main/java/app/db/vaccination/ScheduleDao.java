/*
 * Declares inserting a list of schedules and reading all stored schedules.
 */
package app.db.vaccination;

import java.util.List;

import pk.gov.elsatix.model.ScheduleModel;

public interface ScheduleDao {
    long[] insertSchedule(List<ScheduleModel> schedules);

    List<ScheduleModel> getAllSchedules();
}
