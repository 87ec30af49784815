/*
 * Posts the vaccinator's credentials and source to api/download and passes the DownloadResponse to
 * onDownloaded.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.UploadRequest;

/**
 * Downloads the vaccinator's schedules, persons, vaccines, batches and side effects.
 */
public class DownloadDataTask extends ApiTask<DownloadResponse> {

    public DownloadDataTask(ApiResponseListener listener, Context context) {
        // Four execute values fill an UploadRequest in the order userMobileNumber, userId,
        // password, source.
        super(DownloadResponse.class, listener::onDownloaded, "api/download", new UploadRequest(),
                "userMobileNumber", "userId", "password", "source");
    }
}
