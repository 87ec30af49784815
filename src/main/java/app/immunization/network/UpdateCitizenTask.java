/*
 * Posts the citizen number and vaccinator credentials to api/updateCitizen and hands the
 * SearchResponse to onUpdateResult.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.UpdateCitizenCallback;

import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.SendOTPRequest;

/**
 * Moves a citizen scheduled at another health unit to the vaccinator's.
 */
public class UpdateCitizenTask extends ApiTask<SearchResponse> {

    public UpdateCitizenTask(UpdateCitizenCallback listener, Context context) {
        // Takes four execute values in the order listed, each stored as text.
        super(SearchResponse.class, listener::onUpdateResult, "api/updateCitizen", new SendOTPRequest(),
                "userMobileNumber", "userId", "citizenNumber", "password");
    }
}
