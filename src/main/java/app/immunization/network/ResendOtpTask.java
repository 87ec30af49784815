/*
 * Posts just the mobile number, its only execute value, to api/resendOtp; onPinVerified receives
 * the reply.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.SendOTPRequest;
import pk.gov.elsatix.model.VerifyPinReponse;

/**
 * Asks the server for a new sign-up code.
 */
public class ResendOtpTask extends ApiTask<VerifyPinReponse> {

    public ResendOtpTask(ApiResponseListener listener, Context context) {
        // Only userMobileNumber is set; the other fields stay as the new SendOTPRequest has them.
        super(VerifyPinReponse.class, listener::onPinVerified, "api/resendOtp", new SendOTPRequest(),
                "userMobileNumber");
    }
}
