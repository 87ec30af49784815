package app.schedule.api;

import pk.gov.elsatix.model.ScheduleDetailResponse;

/**
 * Receives the reply of ScheduleDetailTask.
 */
public interface ExportMarker {

    void onScheduleDetailResponse(ScheduleDetailResponse response);
}
