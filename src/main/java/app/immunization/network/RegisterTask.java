/*
 * Posts a mobile number and operator to api/register; the reply goes to onPinVerified, like the
 * other sign-up calls.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.SendOTPRequest;
import pk.gov.elsatix.model.VerifyPinReponse;

/**
 * Asks the server to send a sign-up code to a vaccinator's number.
 */
public class RegisterTask extends ApiTask<VerifyPinReponse> {

    public RegisterTask(ApiResponseListener listener, Context context) {
        // The second execute value, the operator, is stored in citizenMobileOperator.
        super(VerifyPinReponse.class, listener::onPinVerified, "api/register", new SendOTPRequest(),
                "userMobileNumber", "citizenMobileOperator");
    }
}
