/*
 * Collects a mobile number and an operator for registration, checks both locally, then sends them
 * to RegisterTask while the shared progress dialog is showing. The reply arrives in
 * responseListener.onPinVerified, which dismisses that dialog and then either opens
 * SMSCodeActivity with the typed number or shows an alert. One error view serves both the number
 * check and the operator check, and typing in the number field or opening the operator list hides
 * it again. Views are looked up in onCreate, so the public view fields stay null until then.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import app.immunization.listener.MainTextUpdater;
import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;
import app.immunization.network.RegisterTask;

import java.util.ArrayList;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.VerifyPinReponse;

public class MainActivity extends AppCompatActivity {
    public EditText mobileNumberEditText = null;
    /**
     * Both validation messages use this one view, so clearing it for one input also clears a
     * warning about the other.
     */
    public TextView errorMessageView = null;
    public TextView signInTextView = null;
    public ConstraintLayout operatorSpinnerLayout = null;
    public TextView mobileOperatorView = null;

    /**
     * Built at the end of onCreate from operators and opened by the operator row's click listener.
     */
    public SpinnerDialog operatorDialog = null;
    public ArrayList<String> operators = new ArrayList<>();

    /**
     * Any edit hides the error view and turns the number text back to black, which undoes the red
     * highlight that submitButtonClick set as soon as the user corrects the input.
     */
    public TextWatcher phoneTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {}

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            errorMessageView.setVisibility(View.INVISIBLE);
            mobileNumberEditText.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    };

    /**
     * Only onPinVerified acts, and it first dismisses the progress dialog that submitButtonClick
     * opened; the other three callbacks are left empty.
     */
    public ApiResponseListener responseListener = new ApiResponseListener() {
        @Override
        public void onSearched(SearchResponse searchResponse) {}

        @Override
        public void onDownloaded(DownloadResponse downloadResponse) {}

        @Override
        public void onUploaded(UploadResponse uploadResponse) {}

        @Override
        public void onPinVerified(VerifyPinReponse verifyPinReponse) {
            ProgressDialogHelper.getInstance().dismiss();
            // A '200' reply still needs a non-empty message, because openSmsCodeScreen shows the
            // generic alert otherwise; code '1000' or a missing message gives the generic alert
            // here, and any other message is shown as sent.
            if (verifyPinReponse.getCode().equalsIgnoreCase("200"))
                forwardToSmsCodeScreen(MainActivity.this, verifyPinReponse);
            else if (verifyPinReponse.getCode().equalsIgnoreCase("1000") || verifyPinReponse.getMessage() == null || verifyPinReponse.getMessage().isEmpty())
                AppUtils.showAlert(MainActivity.this,"Alert", "We cannot process your request for technical reasons, Please try again later.");
            else
                AppUtils.showAlert(MainActivity.this,"Alert", verifyPinReponse.getMessage());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        int colorId = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(colorId);

        mobileNumberEditText = findViewById(R.id.mobileNumberET);
        mobileNumberEditText.addTextChangedListener(phoneTextWatcher);

        errorMessageView = findViewById(R.id.errorMessage);
        mobileOperatorView = findViewById(R.id.mobileOperatorTextView);
        operatorSpinnerLayout = findViewById(R.id.constraintLayoutSpinner);
        signInTextView = findViewById(R.id.textViewSignIn);

        operators.add("Mobilink");
        operators.add("Telenor");
        operators.add("Ufone");
        operators.add("Warid");
        operators.add("Zong");
        operators.add("SCOM");

        // The listener reads operatorDialog only when the row is clicked, which is after onCreate
        // has finished and built the dialog below; it clears the error and the red operator text
        // before opening the list.
        operatorSpinnerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                errorMessageView.setVisibility(View.INVISIBLE);
                mobileOperatorView.setTextColor(getResources().getColor(R.color.colorBlack));
                operatorDialog.showSpinerDialog();
            }
        });

        // Underlines the whole sign-in label by spanning from 0 to its length.
        SpannableString content = new SpannableString(signInTextView.getText());
        content.setSpan(new UnderlineSpan(), 0, signInTextView.getText().length(), 0);
        signInTextView.setText(content);

        // With the six names added above this always holds, so operatorDialog is non-null before
        // any click can reach it; the chosen name is handed to MainTextUpdater, which receives
        // this activity.
        if(null != operators && operators.size() != 0 ) {
            operatorDialog = new SpinnerDialog(MainActivity.this ,operators,"Select Mobile Operator","Close");
            operatorDialog.setCancellable(true);
            operatorDialog.setShowKeyboard(false);
            operatorDialog.bindOnSpinerListener(new MainTextUpdater(MainActivity.this));
        }
    }

    /**
     * Checks run in order and the first failure wins: empty input, fewer than 11 characters, more
     * than 11 or not starting with '03', then an operator label that still contains 'Select'. For
     * example, an 11-character entry that begins '03' with an operator chosen passes, while a
     * 10-character entry stops at the length check. Each failure shows the error view and turns
     * the field in question red.
     */
    public void submitButtonClick(View view){
        boolean validate = true;

        String mobileNumber = mobileNumberEditText.getText().toString();

        if ((mobileNumber == null || mobileNumber.isEmpty())) {
            validate = false;
            errorMessageView.setVisibility(View.VISIBLE);
            errorMessageView.setText("Please enter correct Phone Number.");
            mobileNumberEditText.setTextColor(getResources().getColor(R.color.redColor));
        }
        else{
            if(mobileNumber.length() < 11)
            {
                validate = false;
                errorMessageView.setVisibility(View.VISIBLE);
                errorMessageView.setText("Please enter correct Phone Number.");
                mobileNumberEditText.setTextColor(getResources().getColor(R.color.redColor));
            }
            else
            {
                // Taking two characters cannot fail here because the length is already at least
                // 11.
                String firstCode = mobileNumber.substring(0, 2);
                if(mobileNumber.length() > 11 || mobileNumber.length() < 11 || !firstCode.equals("03")) {
                    validate = false;
                    errorMessageView.setVisibility(View.VISIBLE);
                    errorMessageView.setText("Please enter correct Phone Number.");
                    mobileNumberEditText.setTextColor(getResources().getColor(R.color.redColor));
                }else{
                    String operator =mobileOperatorView.getText().toString();
                    if(operator.contains("Select")){
                        validate = false;
                        errorMessageView.setVisibility(View.VISIBLE);
                        errorMessageView.setText("Please Select Mobile Operator.");
                        mobileOperatorView.setTextColor(getResources().getColor(R.color.redColor));
                    }
                }
            }
        }
        // Network work starts only after every check passes and a connection is present; otherwise
        // a connection alert is shown and no progress dialog is opened.
        if(validate){
            // Connection check
            if(!AppUtils.isConnected(this))
                AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
            else{
                // Passed by position: the typed number, then the operator label.
                Object []objects = {mobileNumberEditText.getText().toString(),mobileOperatorView.getText().toString()};
                ProgressDialogHelper.getInstance().show(MainActivity.this);
                new RegisterTask(responseListener,MainActivity.this).execute((objects));
            }
        }
    }


    /**
     * Ends this screen so the one below it in the back stack comes back; the View parameter is not
     * read.
     */
    public void textViewSignInClickAction(View view){
        this.finish();
    }

    /**
     * Lets the anonymous listener reach openSmsCodeScreen through an explicit activity reference.
     */
    public static void forwardToSmsCodeScreen(MainActivity context, VerifyPinReponse verifyPinReponse) {
        context.openSmsCodeScreen(verifyPinReponse);
    }

    /**
     * Reads the number from the field at this moment and sends it as the 'mobileNumber' extra that
     * SMSCodeActivity reads in onCreate.
     */
    public final void openSmsCodeScreen(VerifyPinReponse verifyPinReponse){
        if(verifyPinReponse.getMessage() == null || verifyPinReponse.getMessage().isEmpty()) {
            AppUtils.showAlert(this, "Alert","We cannot process your request for technical reasons, Please try again later.");
        } else {
            Intent intent = new Intent(MainActivity.this, SMSCodeActivity.class);
            intent.putExtra("mobileNumber", mobileNumberEditText.getText().toString());
            MainActivity.this.startActivity(intent);
        }
    }
}
