/*
 * Posts a schedule id with the vaccinator's credentials to api/scheduleDetail and hands the reply
 * to onScheduleDetailResponse.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ScheduleDetailCallback;

import pk.gov.elsatix.model.ScheduleDetailRequest;
import pk.gov.elsatix.model.ScheduleDetailResponse;

/**
 * Lists the citizens and mobile numbers of one schedule.
 */
public class ScheduleDetailTask extends ApiTask<ScheduleDetailResponse> {

    public ScheduleDetailTask(ScheduleDetailCallback listener, Context context) {
        // Execute values go in this order: mobile number, userId, scheduleId, password, so
        // password comes last here.
        super(ScheduleDetailResponse.class, listener::onScheduleDetailResponse,
                "api/scheduleDetail", new ScheduleDetailRequest(),
                "userMobileNumber", "userId", "scheduleId", "password");
    }
}
