/*
 * Posts the vaccinator's credentials and source to api/stats and hands the StatsResponse to
 * onStatsResponse.
 */
package app.immunization.network;

import android.content.Context;

import pk.gov.elsatix.immunization.activity.StatsListener;
import pk.gov.elsatix.model.StatsResponse;
import pk.gov.elsatix.model.UploadRequest;

/**
 * Fetches the vaccinator's totals.
 */
public class OverallStatsTask extends ApiTask<StatsResponse> {

    public OverallStatsTask(StatsListener listener, Context context) {
        // Takes four execute values in the listed order, each stored as text in an UploadRequest.
        super(StatsResponse.class, listener::onStatsResponse, "api/stats", new UploadRequest(),
                "userMobileNumber", "userId", "password", "source");
    }
}
