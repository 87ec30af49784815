/*
 * Sets a new four-digit PIN for the mobile number passed in the launching intent. onClick checks
 * connectivity and validates the two entries, then Base64-encodes the PIN and sends it with the
 * mobile number through SetPasswordTask, showing a progress dialog. setPasswordListener dismisses
 * that dialog and routes a "200" reply to showRegistrationResult. Confirming the success alert
 * stores the encoded PIN locally, clears the task stack and opens LoginActivity. onCreate must run
 * first, because it binds the views, attaches the listeners and reads the mobile number.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;

import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;
import app.dialog.FinishDialog;
import app.immunization.network.SetPasswordTask;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.VerifyPinReponse;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText passwordEditText = null;
    public EditText reenterPasswordEditText = null;
    public Button submitButton = null;
    public TextView errorMessage;
    /**
     * Filled in onCreate from the "mobileNumber" intent extra and sent as the first request
     * parameter; it stays empty only if onCreate has not run.
     */
    public String mobileNumber = "";


    /**
     * Attached to both PIN fields, so any keystroke in either one clears the error state onClick
     * may have set: the message is hidden and both fields go back to black.
     */
    public TextWatcher pinTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            errorMessage.setVisibility(View.INVISIBLE);
            reenterPasswordEditText.setTextColor(getResources().getColor(R.color.colorBlack));
            passwordEditText.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {



        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Reached only through handleVerifyResponse after a "200" code. Even then, a non-empty server
     * message is needed to count as success. Only the success alert carries okDialogCallback, so
     * the PIN is saved locally only on this path.
     */
    public final void showRegistrationResult(VerifyPinReponse p_Response) {

        if (p_Response.getMessage() != null && !p_Response.getMessage().isEmpty()) {

            ProgressDialogHelper.getInstance().showAlert(this,
                    getString(R.string.alert_dialog_label_icon_type_success),
                    "Pin",
                    "You are successfully registered.",
                    getString(R.string.ok),
                    okDialogCallback);

        }
        else {
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
        }
    }

    public FinishDialog.Listener okDialogCallback = new FinishDialog.Listener() {
        @Override
        public void onConfirm() {

            // Re-encodes whatever passwordEditText holds when OK is pressed, with the same
            // Base64-and-trim steps as onClick, so the stored value matches the value sent unless
            // the field was edited in between.
            String p_Password = Base64.encodeToString(passwordEditText.getText().toString().trim().getBytes(), Base64.DEFAULT)
                    .trim();

            SharedPreferences l_Prefs = getSharedPreferences("password", MODE_PRIVATE);
            SharedPreferences.Editor l_Editor = l_Prefs.edit();
            l_Editor.putString("password", p_Password );
            l_Editor.apply();

            // The whole task stack is finished before LoginActivity starts, so Back from the login
            // screen cannot return to this flow.
            ActivityCompat.finishAffinity(ChangePasswordActivity.this);
            Intent l_Intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
            startActivity(l_Intent);

        }

    };
    /**
     * Handed to SetPasswordTask; only onPinVerified does work, and the other callbacks are left
     * empty.
     */
    public ApiResponseListener setPasswordListener = new ApiResponseListener()
    {
        @Override
        public void onSearched(SearchResponse p_Response) {

        }

        @Override
        public void onPinVerified(VerifyPinReponse p_Response) {

            ProgressDialogHelper.getInstance().dismiss();

            // "200" is success. "1000" always gets the generic technical-error text. Any other
            // code shows the server's message when it is non-empty and the generic text otherwise.
            if (p_Response.getCode().equalsIgnoreCase("200")) {
                handleVerifyResponse(ChangePasswordActivity.this, p_Response);
            } else {

                if (p_Response.getCode().equalsIgnoreCase("1000")) {
                    AppUtils.showAlert(ChangePasswordActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
                } else {

                    if (p_Response.getMessage() != null && !p_Response.getMessage().isEmpty()) {
                        AppUtils.showAlert(ChangePasswordActivity.this, "Alert",  p_Response.getMessage());
                    } else {
                        AppUtils.showAlert(ChangePasswordActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
                    }
                }
            }

        }

        @Override
        public void onUploaded(UploadResponse p_Response) {

        }


        @Override
        public void onDownloaded(DownloadResponse p_Response) {

        }
    };

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.submitButton) {

            // Connectivity is checked before validation, so when offline the user sees the
            // connection alert and no field is marked.
            if (!AppUtils.isConnected(ChangePasswordActivity.this)) {
                AppUtils.showAlert(this,
                        getString(R.string.connection_error_title),
                        getString(R.string.connection_error_message));
            } else {
                // The checks run in order (first PIN length, re-entered PIN length, then
                // equality), and only the first failure is shown. For example, "12" with "1234"
                // gives "Please enter 4 digit pin.", while "1234" with "1235" gives the mismatch
                // message. Only the trimmed length is checked here.
                boolean p_IsValid = true;
                String p_Pin = passwordEditText.getText().toString().trim();
                String p_ReEnterPin = reenterPasswordEditText.getText().toString().trim();

                if (p_Pin == null || p_Pin.isEmpty() || p_Pin.length() != 4) {
                    p_IsValid = false;
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setTextColor(getResources().getColor(R.color.redColor));
                    errorMessage.setText("Please enter 4 digit pin.");
                    passwordEditText.setTextColor(getResources().getColor(R.color.redColor));
                }else{
                    if (p_ReEnterPin == null || p_ReEnterPin.isEmpty() || p_ReEnterPin.length() != 4) {

                        p_IsValid = false;
                        errorMessage.setVisibility(View.VISIBLE);
                        errorMessage.setTextColor(getResources().getColor(R.color.redColor));
                        errorMessage.setText("Please re-enter 4 digit pin");
                        reenterPasswordEditText.setTextColor(getResources().getColor(R.color.redColor));
                    }else{
                        if (!p_ReEnterPin.equalsIgnoreCase(p_Pin)){
                            p_IsValid = false;
                            errorMessage.setVisibility(View.VISIBLE);
                            errorMessage.setTextColor(getResources().getColor(R.color.redColor));
                            errorMessage.setText("Pin not matched. Please enter correct pin.");
                            reenterPasswordEditText.setTextColor(getResources().getColor(R.color.redColor));
                        }
                    }
                }

                if (p_IsValid){


                    // Base64.DEFAULT ends its output with a newline, which trim removes. A 4-byte
                    // PIN becomes 8 characters.
                    String p_Password = Base64.encodeToString(passwordEditText.getText().toString().trim().getBytes(), Base64.DEFAULT)
                            .trim();

                    // The mobile number and the encoded PIN are passed as a two-element array in
                    // this order.
                    Object[] params = {mobileNumber, p_Password};
                    // This dialog is dismissed in setPasswordListener.onPinVerified, whatever the
                    // code.
                    ProgressDialogHelper.getInstance().show(this);

                    new SetPasswordTask(setPasswordListener, this).execute(params);
                }

            }

        }
    }

    /**
     * Static forwarder, so the listener can hand the response to a specific activity instance.
     */
    public static void handleVerifyResponse(ChangePasswordActivity activity, VerifyPinReponse p_Response) {
        activity.showRegistrationResult(p_Response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        int logoColor = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(logoColor);

        passwordEditText = (EditText) findViewById(R.id.passwordET);
        reenterPasswordEditText = (EditText) findViewById(R.id.reenterPasswordEditText);
        submitButton = (Button) findViewById(R.id.submitButton);
        errorMessage = (TextView) findViewById(R.id.errorMessage);

        // One watcher instance serves both fields, because editing either one should clear the
        // shared error message.
        passwordEditText.addTextChangedListener(pinTextWatcher);
        reenterPasswordEditText.addTextChangedListener(pinTextWatcher);

        submitButton.setOnClickListener(this);

        // getExtras is dereferenced directly, so this activity must be started with extras that
        // include "mobileNumber".
        Bundle p_Bundle = getIntent().getExtras();
        mobileNumber = p_Bundle.getString("mobileNumber");
        p_Bundle.getString("otp");

    }

}
