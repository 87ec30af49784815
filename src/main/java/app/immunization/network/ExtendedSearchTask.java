/*
 * Posts a citizen number with the vaccinator's credentials to api/search; onSearched receives the
 * reply.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.SendOTPRequest;

/**
 * Looks a citizen up.
 */
public class ExtendedSearchTask extends ApiTask<SearchResponse> {

    public ExtendedSearchTask(ApiResponseListener listener, Context context) {
        // Arguments go in this order: vaccinator mobile, userId, citizen number, password.
        super(SearchResponse.class, listener::onSearched, "api/search", new SendOTPRequest(),
                "userMobileNumber", "userId", "citizenNumber", "password");
    }
}
