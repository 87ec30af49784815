/*
 * Posts the booking request to api/addSchedule and returns the parsed reply.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.AddCitizenScheduleCallback;

import pk.gov.elsatix.model.AddCitizenScheduleResponse;
import pk.gov.elsatix.model.SendOTPRequest;

/**
 * Books a citizen for today with the chosen vaccine.
 */
public class AddCitizenScheduleTask extends ApiTask<AddCitizenScheduleResponse> {

    public AddCitizenScheduleTask(AddCitizenScheduleCallback listener, Context context) {
        // Execute with seven values in this field order, vaccineId last. The reply, or a code 1000
        // reply on failure, goes to onAddCitizenScheduleResponse.
        super(AddCitizenScheduleResponse.class, listener::onAddCitizenScheduleResponse,
                "api/addSchedule", new SendOTPRequest(),
                "userMobileNumber", "userId", "citizenNumber", "password",
                "citizenMobileNumber", "citizenMobileOperator", "vaccineId");
    }
}
