/*
 * Posts the mobile number, password and device id to api/login and gives the VerifyPinReponse to
 * onPinVerified.
 */
package app.immunization.network;

import android.content.Context;

import app.schedule.api.ApiResponseListener;

import pk.gov.elsatix.model.VerifyPinReponse;
import pk.gov.elsatix.model.VerifyPinRequest;

/**
 * Logs a vaccinator in; the reply carries the user and the server's date.
 */
public class LoginTask extends ApiTask<VerifyPinReponse> {

    public LoginTask(ApiResponseListener listener, Context context) {
        // Three execute values, in this order, fill the VerifyPinRequest.
        super(VerifyPinReponse.class, listener::onPinVerified, "api/login", new VerifyPinRequest(),
                "userMobileNumber", "password", "deviceId");
    }
}
