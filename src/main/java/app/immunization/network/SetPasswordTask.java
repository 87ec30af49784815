/*
 * Posts the mobile number and PIN to api/setPin; the reply goes to onPinVerified.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.Request;
import pk.gov.elsatix.model.VerifyPinReponse;

/**
 * Stores the (Base64) PIN of a verified number.
 */
public class SetPasswordTask extends ApiTask<VerifyPinReponse> {

    public SetPasswordTask(ApiResponseListener listener, Context context) {
        // The two values go into the base Request's userMobileNumber and password fields.
        super(VerifyPinReponse.class, listener::onPinVerified, "api/setPin", new Request(),
                "userMobileNumber", "password");
    }
}
