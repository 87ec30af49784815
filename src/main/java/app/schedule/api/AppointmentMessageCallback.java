/*
 * A one-method listener receiving the search-type reply of an appointment-message request.
 */
package app.schedule.api;

import pk.gov.elsatix.model.SearchResponse;

/**
 * Receives the reply of AppointmentMessageTask.
 */
public interface AppointmentMessageCallback {

    void onSearchResponse(SearchResponse response);
}
