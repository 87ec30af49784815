package app.schedule.api;

import pk.gov.elsatix.model.ScheduleDetailResponse;

/**
 * Receives the reply of ScheduleDetailTask.
 */
public interface ScheduleDetailCallback {

    void onScheduleDetailResponse(ScheduleDetailResponse response);
}
