/*
 * Posts the mobile number, code, device id and device type to api/verifyOtp; onPinVerified
 * receives the reply.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.VerifyPinReponse;
import pk.gov.elsatix.model.VerifyPinRequest;

/**
 * Checks a sign-up code.
 */
public class VerifyPinTask extends ApiTask<VerifyPinReponse> {

    public VerifyPinTask(ApiResponseListener listener, Context context) {
        // Four execute values fill a VerifyPinRequest in this order.
        super(VerifyPinReponse.class, listener::onPinVerified, "api/verifyOtp", new VerifyPinRequest(),
                "userMobileNumber", "otp", "deviceId", "deviceType");
    }
}
