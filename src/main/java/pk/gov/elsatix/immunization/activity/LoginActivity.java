/*
 * Logs the user in with a mobile number and a 4-digit PIN. onClick checks both fields. When
 * online, it sends the mobile number, the Base64-encoded PIN and the device id through LoginTask,
 * whose reply reaches verifyPinCallback and then handleVerifyPinResponse. That method checks the
 * device date, saves the returned user as JSON in the "userData" shared preferences and opens
 * HomeActivity. When offline, the input is compared with the stored user JSON instead, and
 * textWatcher clears the error display as soon as either field is edited.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;

import com.google.gson.Gson;

import app.immunization.network.LoginTask;
import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.UserDTO;
import pk.gov.elsatix.model.VerifyPinReponse;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText mobileEditText = null;
    public EditText pinEditText = null;
    public Button loginButton = null;
    public TextView errorTextView;
    public TextView forgotPinTextView;
    public TextView signUpTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);

        mobileEditText = (EditText) findViewById(R.id.mobileNumberET);
        pinEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        errorTextView = (TextView) findViewById(R.id.errorMessage);
        forgotPinTextView = (TextView) findViewById(R.id.forgotPin);
        signUpTextView = (TextView) findViewById(R.id.textViewSignUp);
        loginButton.setOnClickListener(this);
        forgotPinTextView.setOnClickListener(this);
        signUpTextView.setOnClickListener(this);

        mobileEditText.addTextChangedListener(textWatcher);
        pinEditText.addTextChangedListener(textWatcher);

        // Both links are underlined over their whole text, taken from the layout, so changing the
        // strings needs no change here.
        SpannableString content = new SpannableString(forgotPinTextView.getText());
        content.setSpan(new UnderlineSpan(), 0, forgotPinTextView.getText().length(), 0);
        forgotPinTextView.setText(content);

        SpannableString content1 = new SpannableString(signUpTextView.getText());
        content1.setSpan(new UnderlineSpan(), 0, signUpTextView.getText().length(), 0);
        signUpTextView.setText(content1);
    }

    /**
     * Shared by both fields: any edit hides the error message and turns both fields back to black,
     * undoing what a failed check in onClick set.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            errorTextView.setVisibility(View.INVISIBLE);
            mobileEditText.setTextColor(getResources().getColor(R.color.colorBlack));
            pinEditText.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only onPinVerified is used; the other ApiResponseListener callbacks are left empty.
     */
    public ApiResponseListener verifyPinCallback = new ApiResponseListener() {

        @Override
        public void onDownloaded(DownloadResponse downloadResponse) {

        }

        @Override
        public void onSearched(SearchResponse searchResponse) {

        }

        @Override
        public void onUploaded(UploadResponse uploadResponse) {

        }

        @Override
        public void onPinVerified(VerifyPinReponse verifyPinResponse) {
            ProgressDialogHelper.getInstance().dismiss();
            // The progress dialog is dismissed first in every case. Code "200" goes on to
            // handleVerifyPinResponse; code "1000" or a missing message shows the generic alert,
            // and any other code shows the server's message.
            if (verifyPinResponse.getCode().equalsIgnoreCase("200")) {
                handleVerifyPinResponse(verifyPinResponse);
            }
            else {
                if (verifyPinResponse.getCode().equalsIgnoreCase("1000")
                        || verifyPinResponse.getMessage() == null || verifyPinResponse.getMessage().isEmpty()) {
                    AppUtils.showAlert(LoginActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
                }
                else {
                    AppUtils.showAlert(LoginActivity.this, "Alert", verifyPinResponse.getMessage());
                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginButton) {
            // Only the first failing check is reported. After trimming, the mobile number needs at
            // least 11 characters (11 passes, 10 fails) and the PIN exactly 4, so a 5-character
            // PIN is rejected too.
            boolean isAllValid = false;
            String mobile = mobileEditText.getText().toString().trim();
            String pin = pinEditText.getText().toString().trim();
            if (mobile == null || mobile.isEmpty() || mobile.length() < 11) {
                isAllValid = false;
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setTextColor(getResources().getColor(R.color.redColor));
                errorTextView.setText("Please enter correct mobile number.");
                mobileEditText.setTextColor(getResources().getColor(R.color.redColor));

            } else if (pin == null || pin.isEmpty() || pin.length() != 4) {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setTextColor(getResources().getColor(R.color.redColor));
                errorTextView.setText("Please enter valid 4 digit pin.");
                pinEditText.setTextColor(getResources().getColor(R.color.redColor));
            }
            else {
                isAllValid = true;
            }

            if (isAllValid) {
                // Offline, login is only possible against a user already stored on the device.
                if (!AppUtils.isConnected(this)) {
                    String userObj = AppUtils.getUserJson(this);

                    // offline: check against the stored user data
                    if (userObj != "" && userObj != null) {
                        Gson g = new Gson();
                        UserDTO userIdDB = g.fromJson(userObj, UserDTO.class);
                        String text = mobileEditText.getText().toString();
                        String pinText = pinEditText.getText().toString();

                        // The entered mobile number and PIN are compared, ignoring case, with the
                        // stored user's mobile number and password; handleVerifyPinResponse saves
                        // the entered PIN as the password of the user it stores.
                        if (text.equalsIgnoreCase(userIdDB.getMobileNumber()) &&
                        pinText.equalsIgnoreCase(userIdDB.getPassword())) {
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            LoginActivity.this.finish();
                            return;
                        }
                        else {
                            AppUtils.showAlert(LoginActivity.this, "Alert", "Please enter valid credentials.");
                            return;
                        }

                    }
                    // Reached when no stored user is available, so the connection alert is shown
                    // instead.
                    AppUtils.showAlert(LoginActivity.this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
                } else {
                    String text = mobileEditText.getText().toString().trim();
                    String pinText = pinEditText.getText().toString().trim();
                    // LoginTask receives the trimmed mobile number, the PIN Base64-encoded and
                    // trimmed of the line break that Base64.DEFAULT adds, and the device id, in
                    // this order.
                    Object[] objects = new Object[]{
                            text,
                            Base64.encodeToString(pinText.getBytes(), Base64.DEFAULT).trim(),
                            AppUtils.getDeviceId(this)};
                    ProgressDialogHelper.getInstance().show(this);
                    LoginTask task = new LoginTask(verifyPinCallback, this);
                    task.execute(objects);
                }
            }
        }
        else if (v.getId() == R.id.forgotPin) {

        }
        else if (v.getId() == R.id.textViewSignUp) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Even with code "200", an empty message is treated as failure and nothing is saved.
     */
    public final void handleVerifyPinResponse(VerifyPinReponse verifyPinResponse) {
        if (verifyPinResponse.getMessage() == null || verifyPinResponse.getMessage().isEmpty()) {
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
        }
        else {
            UserDTO userIdDB = verifyPinResponse.getUserDTO();
            // The returned user gets the entered PIN as its password before it is saved, so the
            // stored record carries the PIN that offline login compares against.
            userIdDB.setPassword(pinEditText.getText().toString());
            SimpleDateFormat fmt = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH);
            String currentDate = fmt.format(new Date());

            // The server's dateToday must equal the device's date in the same "dd MMMM, yyyy"
            // English format. On a mismatch, login stops before anything is saved; if the server
            // sends no date, the check is skipped.
            if (verifyPinResponse.getDateToday() != null && !verifyPinResponse.getDateToday().isEmpty()
                    && !verifyPinResponse.getDateToday().equalsIgnoreCase(currentDate)) {
                AppUtils.showAlert(LoginActivity.this, "Alert", "Please update your mobile phone's date and time from settings.");
                return;
            }

            Gson gson = new Gson();
            String userData = gson.toJson(userIdDB);
            SharedPreferences sharedpreferences = getSharedPreferences("userData", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("userData", userData);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so HomeActivity, started next, can already read the user.
            editor.apply();

            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        }
    }
}
