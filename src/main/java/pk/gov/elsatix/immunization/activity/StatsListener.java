/*
 * A one-method listener receiving the parsed reply of an overall-statistics request.
 */
package pk.gov.elsatix.immunization.activity;

import pk.gov.elsatix.model.StatsResponse;

/**
 * Receives the reply of OverallStatsTask.
 */
public interface StatsListener {

    void onStatsResponse(StatsResponse response);
}
