/*
 * Posts the caller's UploadRequest to api/upload and passes the UploadResponse to onUploaded.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.UploadResponse;

/**
 * Uploads vaccination records; the argument is the UploadRequest.
 */
public class UploadDataTask extends ApiTask<UploadResponse> {

    public UploadDataTask(ApiResponseListener listener, Context context) {
        // With a null request and no field names, ApiTask serializes the first execute argument
        // whole.
        super(UploadResponse.class, listener::onUploaded, "api/upload", null);
    }
}
