/*
 * Handles the four-character code step: it reads the number from the launching intent, takes the
 * code the user types or pulls it from an incoming SMS, sends it with the device id to
 * VerifyPinTask, and on success opens ChangePasswordActivity with the number and the code. A
 * 30-second countdown keeps the resend button disabled, and a successful resend restarts both the
 * countdown and SMS listening. The SmsReceiver is registered only once the SMS Retriever has
 * started, and it is unregistered when a message arrives or the activity is destroyed.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.BuiltTaskApiCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.auth_api_phone.SmsRetrieverFeatures;
import com.google.android.gms.internal.auth_api_phone.StartSmsRetrieverCall;
import app.util.AppUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import app.immunization.network.ResendOtpTask;
import app.immunization.network.VerifyPinTask;
import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.immunization.broadcastReceiver.SmsReceiver;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.VerifyPinReponse;

public class SMSCodeActivity extends AppCompatActivity implements SmsReceiver.SmsListener {
    public EditText smsCodeEditText = null;
    public TextView errorMessageView = null;
    public String mobileNumber = "";
    /**
     * Created in onCreate with this activity as its listener, and registered only inside the
     * success callback of startSmsRetriever.
     */
    public SmsReceiver smsReceiver = null;
    /**
     * Replaced by each startResendCountdown. Resend becomes clickable only after the previous
     * timer has finished or been cancelled, so two timers never write the label at once.
     */
    public CountDownTimer resendTimer = null;
    public Button resendCodeButton = null;

    /**
     * Typing hides the error and restores black text, and this also happens when resendButton
     * clears the field.
     */
    public TextWatcher smsCodeTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            errorMessageView.setVisibility(View.INVISIBLE);
            smsCodeEditText.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    };

    /**
     * Dismisses the dialog that verifySmsCode showed, then routes the reply: '200' goes to
     * openChangePassword, '1000' or an empty message gives the generic alert, and anything else
     * shows the server message.
     */
    public ApiResponseListener verifyListener = new ApiResponseListener() {
        @Override
        public void onSearched(SearchResponse searchResponse) {}

        @Override
        public void onDownloaded(DownloadResponse downloadResponse) {}

        @Override
        public void onUploaded(UploadResponse uploadResponse) {}

        @Override
        public void onPinVerified(VerifyPinReponse verifyPinReponse) {
            ProgressDialogHelper.getInstance().dismiss();
            if (verifyPinReponse.getCode().equalsIgnoreCase("200"))
                forwardToChangePassword(SMSCodeActivity.this, verifyPinReponse);
            else if (verifyPinReponse.getCode().equalsIgnoreCase("1000") || verifyPinReponse.getMessage() == null || verifyPinReponse.getMessage().isEmpty())
                AppUtils.showAlert(SMSCodeActivity.this,"Alert", "We cannot process your request for technical reasons, Please try again later.");
            else
                AppUtils.showAlert(SMSCodeActivity.this,"Alert", verifyPinReponse.getMessage());
        }
    };

    /**
     * Uses the same routing as verifyListener, except that a '200' reply goes to
     * handleResendResponse.
     */
    public ApiResponseListener resendListener = new ApiResponseListener() {
        @Override
        public void onSearched(SearchResponse searchResponse) {}

        @Override
        public void onDownloaded(DownloadResponse downloadResponse) {}

        @Override
        public void onUploaded(UploadResponse uploadResponse) {}

        @Override
        public void onPinVerified(VerifyPinReponse verifyPinReponse) {
            ProgressDialogHelper.getInstance().dismiss();
            if (verifyPinReponse.getCode().equalsIgnoreCase("200"))
                forwardToResendHandler(SMSCodeActivity.this, verifyPinReponse);
            else if (verifyPinReponse.getCode().equalsIgnoreCase("1000") || verifyPinReponse.getMessage() == null || verifyPinReponse.getMessage().isEmpty())
                AppUtils.showAlert(SMSCodeActivity.this,"Alert", "We cannot process your request for technical reasons, Please try again later.");
            else
                AppUtils.showAlert(SMSCodeActivity.this,"Alert", verifyPinReponse.getMessage());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code);

        int colorId = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(colorId);

        // Expects the 'mobileNumber' extra that MainActivity.openSmsCodeScreen puts in;
        // getExtras() returns null if the intent carries no extras.
        mobileNumber = getIntent().getExtras().getString("mobileNumber");
        errorMessageView = findViewById(R.id.errorMessage);

        smsCodeEditText = findViewById(R.id.smsCodeET);
        smsCodeEditText.addTextChangedListener(smsCodeTextWatcher);

        resendCodeButton = findViewById(R.id.resend_button);
        // The button ends up disabled here and stays so until the countdown's onFinish enables it
        // 30 seconds later.
        startResendCountdown();
        resendCodeButton.setEnabled(false);

        smsReceiver = new SmsReceiver(this);
        // Starts listening for the code SMS right away; the receiver is registered only if this
        // start succeeds.
        startSmsRetriever();
    }

    public void loginButton(View view){
        verifySmsCode();
    }

    /**
     * Clearing the field first removes the old code before a new one arrives.
     */
    public void resendButton(View view){
        smsCodeEditText.setText("");

        if(!AppUtils.isConnected(this))
            AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
        else{
            Object []objects = {mobileNumber};
            ProgressDialogHelper.getInstance().show(SMSCodeActivity.this);
            new ResendOtpTask(resendListener,SMSCodeActivity.this).execute((objects));
        }
    }

    /**
     * Only the length is checked. '1234' passes and goes on to the connection check, while '123'
     * or '12345' shows the error view with its existing text and turns the code red.
     */
    public final void verifySmsCode(){
        boolean validate = true;

        String smsCode = smsCodeEditText.getText().toString();

        if (smsCode.length() > 4 || smsCode.length() < 4) {
            validate = false;
            errorMessageView.setVisibility(View.VISIBLE);
            smsCodeEditText.setTextColor(getResources().getColor(R.color.redColor));
        }

        if(validate){
            if(!AppUtils.isConnected(this))
                AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
            else{
                // Passed by position: number, code, the device id (AppUtils.getDeviceId), then the platform name.
                Object []objects = {mobileNumber, smsCodeEditText.getText().toString(),AppUtils.getDeviceId(this),"android"};
                ProgressDialogHelper.getInstance().show(SMSCodeActivity.this);
                new VerifyPinTask(verifyListener,SMSCodeActivity.this).execute((objects));
            }
        }
    }

    public static void forwardToChangePassword(SMSCodeActivity context,VerifyPinReponse verifyPinReponse) {
        context.openChangePassword(verifyPinReponse);
    }

    /**
     * An empty message on a '200' reply gives the generic alert and keeps this screen open.
     * Otherwise resend is enabled by hand, because cancel does not call onFinish, so coming back
     * to this screen allows a new code at once; the trimmed code is passed as 'otp'.
     */
    public final void openChangePassword(VerifyPinReponse verifyPinReponse) {
        if(verifyPinReponse.getMessage() == null || verifyPinReponse.getMessage().isEmpty()) {
            AppUtils.showAlert(this, "Alert","We cannot process your request for technical reasons, Please try again later.");
        } else {
            cancelTimer();
            resendCodeButton.setEnabled(true);
            resendCodeButton.setText("RESEND CODE");
            Intent intent = new Intent(SMSCodeActivity.this, ChangePasswordActivity.class);
            intent.putExtra("mobileNumber", mobileNumber);
            intent.putExtra("otp", smsCodeEditText.getText().toString().trim());
            SMSCodeActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onSmsReceived(String sms) {
        // The receiver is unregistered before parsing so a later broadcast is not handled twice;
        // it is registered again only through a successful resend.
        unregisterSmsReceiver();

        // The code is the four characters that start two places after the first ':'. If ':' sits
        // at position 12, index becomes 14 and characters 14 to 17 become the code. Messages under
        // 25 characters or without ':' are ignored.
        if(!sms.isEmpty() && sms.length() >= 25) {
            if(sms.contains(":")) {
                int index = sms.indexOf(":") + 2;
                String smsCode = sms.substring(index, index + 4);
                smsCodeEditText.setText(smsCode);
                // Cancelling the countdown does not run onFinish, so resend is enabled here before
                // the code is submitted automatically.
                cancelTimer();
                resendCodeButton.setEnabled(true);
                resendCodeButton.setText("RESEND CODE");
                verifySmsCode();
            }
        }
    }

    // SMS Retriever
    public final void startSmsRetriever() {
        // Builds the start-retriever call by hand: the remote call and the SMS_RETRIEVE feature go
        // into a TaskApiCall.Builder, the precondition requires a remote call, and the client's
        // api manager then runs it and completes completionSource.
        SmsRetrieverClient client = new SmsRetrieverClient(this);
        TaskApiCall.Builder builder = new TaskApiCall.Builder<>(null);
        builder.remoteCall = new StartSmsRetrieverCall(client);
        builder.features = new Feature[]{SmsRetrieverFeatures.SMS_RETRIEVE};
        Preconditions.checkArgument(builder.remoteCall != null, "execute parameter required");
        BuiltTaskApiCall apiCall = new BuiltTaskApiCall(builder, builder.features, builder.autoResolveMissingFeatures, builder.methodKey);
        TaskCompletionSource completionSource = new TaskCompletionSource<>();
        client.apiManager.execute(client, 1, apiCall, completionSource, client.exceptionMapper);
        Task task = completionSource.getTask();
        // With no executor argument, this success listener runs on the main thread, where it
        // registers the receiver for the SMS_RETRIEVED action.
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // successfully started retriever, expect broadcast intent
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                registerReceiver(smsReceiver, intentFilter);
            }
        });

        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // failed to start retriever
            }
        };
        // The failure listener runs on the main thread and leaves the receiver unregistered, so no
        // SMS is filled in and the user must type the code.
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
    }

    /**
     * Runs for a '200' resend reply: it shows the server message, then disables resend, restarts
     * the 30-second countdown and starts the retriever again so the new SMS can be caught.
     */
    public final void handleResendResponse(VerifyPinReponse verifyPinReponse){
        if(verifyPinReponse.getMessage() == null || verifyPinReponse.getMessage().isEmpty()) {
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
        } else {
            AppUtils.showAlert(this, "Alert",verifyPinReponse.getMessage());
            resendCodeButton.setEnabled(false);
            startResendCountdown();
            startSmsRetriever();// Requesting to start SMS Retriever
        }
    }

    public static void forwardToResendHandler(SMSCodeActivity context, VerifyPinReponse verifyPinReponse) {
        context.handleResendResponse(verifyPinReponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching the button once the screen is gone;
        // the receiver is unregistered in case no SMS arrived.
        cancelTimer();
        unregisterSmsReceiver();
    }

    /**
     * The null check lets this run before any countdown exists.
     */
    public void cancelTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    public void startResendCountdown() {
        // Ticks once a second for 30 seconds, and the label shows whole seconds by integer
        // division, so 29,990 ms left shows 29.
        resendTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                long timeLeft = millisUntilFinished / 1000;
                resendCodeButton.setText("Resend Code in " + timeLeft + " s");
            }

            public void onFinish() {
                resendCodeButton.setText("RESEND CODE");
                resendCodeButton.setEnabled(true);
            }

        };
        resendTimer.start();
    }

    /**
     * Called from both onSmsReceived and onDestroy, so it must cope with a receiver that was never
     * registered or is already gone; such failures are only logged.
     */
    public final void unregisterSmsReceiver() {
        try {
            if (smsReceiver == null) return;

            unregisterReceiver(smsReceiver);
            // receiver unregistered successfully
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // receiver was not registered or was already unregistered
        } catch (Exception e) {
            e.printStackTrace();
            // Something else went wrong
        }
    }
}
