/*
 * A one-method listener through which a citizen-booking request hands back the parsed server
 * reply.
 */
package app.schedule.api;

import pk.gov.elsatix.model.AddCitizenScheduleResponse;

/**
 * Receives the reply of AddCitizenScheduleTask.
 */
public interface AddCitizenScheduleCallback {

    void onAddCitizenScheduleResponse(AddCitizenScheduleResponse response);
}
