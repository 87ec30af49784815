package app.schedule.api;

import pk.gov.elsatix.model.SearchResponse;

/**
 * Receives the reply of UpdateCitizenTask.
 */
public interface UpdateCitizenCallback {

    void onUpdateResult(SearchResponse response);
}
