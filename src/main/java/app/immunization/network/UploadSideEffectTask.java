/*
 * Posts the caller's request object to api/uploadSideEffect and gives the reply to
 * onUploadSideEffect.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.UploadSideEffectListener;

import pk.gov.elsatix.model.UploadSideEffectResponse;

/**
 * Uploads adverse-effect reports; the argument is the UploadSideEffectRequest.
 */
public class UploadSideEffectTask extends ApiTask<UploadSideEffectResponse> {

    public UploadSideEffectTask(UploadSideEffectListener listener, Context context) {
        // There is no request model, so the first execute argument is the body.
        super(UploadSideEffectResponse.class, listener::onUploadSideEffect, "api/uploadSideEffect", null);
    }
}
