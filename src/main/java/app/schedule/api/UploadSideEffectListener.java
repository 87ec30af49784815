/*
 * Single-method callback that receives an UploadSideEffectResponse.
 */
package app.schedule.api;

import pk.gov.elsatix.model.UploadSideEffectResponse;

public interface UploadSideEffectListener {

  void onUploadSideEffect(UploadSideEffectResponse uploadSideEffectResponse);

}
