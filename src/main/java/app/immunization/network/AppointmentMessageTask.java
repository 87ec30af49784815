/*
 * Posts to api/appointmentMessage and hands the SearchResponse to onSearchResponse.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.AppointmentMessageCallback;

import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.SendOTPRequest;

/**
 * Sends a booked citizen a new appointment code.
 */
public class AppointmentMessageTask extends ApiTask<SearchResponse> {

    public AppointmentMessageTask(AppointmentMessageCallback listener, Context context) {
        // Execute with eight values in the listed order, from userMobileNumber to scheduleDate;
        // each is stored as text in the SendOTPRequest.
        super(SearchResponse.class, listener::onSearchResponse, "api/appointmentMessage", new SendOTPRequest(),
                "userMobileNumber", "userId", "citizenNumber", "password",
                "citizenMobileNumber", "citizenMobileOperator", "citizenSchedulerId", "scheduleDate");
    }
}
