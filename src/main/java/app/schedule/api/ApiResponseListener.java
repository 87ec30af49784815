/*
 * Callback contract for four server operations: upload, download, search and PIN verification,
 * each handed its parsed response object.
 */
package app.schedule.api;

import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.VerifyPinReponse;

public interface ApiResponseListener {
    void onUploaded(UploadResponse response);

    void onDownloaded(DownloadResponse response);

    void onSearched(SearchResponse response);

    void onPinVerified(VerifyPinReponse verifyPinReponse);
}
