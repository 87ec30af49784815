package app.schedule.api;

import pk.gov.elsatix.model.SearchResponse;

/**
 * Receives the reply of AppointmentMessageTask.
 */
public interface UploadMarker {

    void onSearchResponse(SearchResponse response);
}
