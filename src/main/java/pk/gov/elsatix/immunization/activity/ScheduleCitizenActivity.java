/*
 * Collects a phone number, mobile operator and vaccine for one citizen, then books a schedule for
 * them on the server. onCreate fills the header from the intent extras, loads the stored user and
 * vaccine list from JSON, and builds the two pick dialogs. Tapping schedule checks the three
 * inputs in order, then sends them with the user's credentials through AddCitizenScheduleTask. A
 * successful reply stores the returned person, hides the schedule button and shows the continue
 * layout. From there, continue opens VerifySMSCodeActivity with that person, and resend asks
 * AppointmentMessageTask to send the message again using the person's schedule id and date.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.schedule.api.AddCitizenScheduleCallback;
import app.schedule.api.ProgressDialogHelper;
import app.schedule.api.AppointmentMessageCallback;
import app.immunization.listener.ScheduleCitizenOperatorTextUpdater;
import app.immunization.listener.ScheduleCitizenVaccineTextUpdater;
import app.immunization.network.AddCitizenScheduleTask;
import app.immunization.network.AppointmentMessageTask;

import java.util.ArrayList;
import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.AddCitizenScheduleResponse;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UserDTO;
import pk.gov.elsatix.model.VaccineModel;

public class ScheduleCitizenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views are looked up in onCreate. mobileOperatorText and vaccineText also hold the chosen
     * values, because the requests read the selections back from these labels.
     */
    public TextView citizenNumberText = null, verifiedText = null, cnicText = null, errorMessageText = null, dueDateText = null, citizenNameText = null, mobileOperatorText = null, vaccineText = null;
    public Button scheduleButton = null, continueButton = null, resendCodeButton = null;
    public ImageView verificationIcon = null, backButton = null;
    /**
     * Person returned by a successful schedule or resend reply. It stays null until then, and the
     * continue button does nothing while it is null.
     */
    public PersonModel person = null;
    public EditText mobileNumberField = null;
    public SpinnerDialog operatorDialog = null, vaccineDialog = null;
    public RelativeLayout mobileOperatorSpinnerLayout = null, continueLayout = null, vaccineSpinnerLayout;
    /**
     * vaccineNames is filled in the same order as vaccines, one manufacture name per entry, and
     * feeds the vaccine pick dialog.
     */
    public ArrayList<String> mobileOperators = new ArrayList<>(), vaccineNames = new ArrayList<>();
    public UserDTO user = null;
    /**
     * Citizen number exactly as received in the intent. The display strips its dashes, but both
     * requests send this value unchanged.
     */
    public String cnic = null;
    public ArrayList<VaccineModel> vaccines = null;

    /**
     * Defaults to true when the intent has no national extra. It decides whether the number goes
     * through AppUtils.formatCnic before display.
     */
    public boolean isNational = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_schedule);

        // Turns the color resource into a color int, because setStatusBarColor takes a color
        // value, not a resource id.
        int colorId = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(colorId);

        citizenNumberText = findViewById(R.id.citizenNumberTextView);
        dueDateText = findViewById(R.id.textViewDate);
        verificationIcon = findViewById(R.id.imageViewVerificationIcon);
        verifiedText = findViewById(R.id.textViewVerified);
        cnicText = findViewById(R.id.textViewCnic);
        errorMessageText = findViewById(R.id.errorMessage);
        backButton = findViewById(R.id.imageViewBack);
        scheduleButton = findViewById(R.id.scheduleCitizenButton);
        continueButton = findViewById(R.id.continueButton);
        resendCodeButton = findViewById(R.id.resendCodeButton);
        scheduleButton.setOnClickListener(this);
        dueDateText = findViewById(R.id.textViewDueDate);
        mobileNumberField = findViewById(R.id.mobileNumberET);
        continueLayout = findViewById(R.id.continueLayout);
        citizenNameText = findViewById(R.id.citizenNameAddTextView);
        vaccineSpinnerLayout = findViewById(R.id.vaccineSpinner);
        vaccineText = findViewById(R.id.vaccineTextView);

        dueDateText.setVisibility(View.INVISIBLE);
        continueButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        resendCodeButton.setOnClickListener(this);

        mobileOperatorText = findViewById(R.id.mobileOperatorTextView);
        mobileOperatorSpinnerLayout = findViewById(R.id.relativeLayoutSpinner);

        mobileNumberField.addTextChangedListener(phoneTextWatcher);

        cnic = getIntent().getStringExtra("cnic");
        String name = getIntent().getStringExtra("name");
        isNational = getIntent().getBooleanExtra("national", true);

        citizenNameText.setText(name);
        if (isNational) {
            // National numbers are passed through formatCnic and then have their dashes removed,
            // so both labels show only digits. Other numbers only have their dashes removed.
            citizenNumberText.setText(AppUtils.formatCnic(cnic).replaceAll("-", ""));
            cnicText.setText(AppUtils.formatCnic(cnic).replaceAll("-", ""));
        } else {
            citizenNumberText.setText(cnic.replaceAll("-", ""));
            cnicText.setText(cnic.replaceAll("-", ""));
        }
        verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
        verifiedText.setText("CNIC Verified");

        mobileOperators.add("Mobilink");
        mobileOperators.add("Telenor");
        mobileOperators.add("Ufone");
        mobileOperators.add("Warid");
        mobileOperators.add("Zong");
        mobileOperators.add("SCOM");

        // user stays null when no user JSON is stored. Both requests below read its mobile number,
        // id and password.
        String userData = AppUtils.getUserJson(ScheduleCitizenActivity.this);
        if (userData != null && !userData.isEmpty()) {
            Gson gson = new Gson();
            user = gson.fromJson(userData, UserDTO.class);
        }

        String vaccineData = AppUtils.getVaccineListJson(ScheduleCitizenActivity.this);
        if (vaccineData != null && !vaccineData.isEmpty()) {
            Gson gson = new Gson();
            // The TypeToken carries the generic List<VaccineModel> type past erasure, so Gson
            // builds VaccineModel items and not plain maps.
            vaccines = gson.fromJson(vaccineData, new TypeToken<List<VaccineModel>>() {
            }.getType());
        }

        mobileOperatorSpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any red error color left by a failed check before the operator list
                // opens.
                mobileOperatorText.setTextColor(getResources().getColor(R.color.colorBlack));
                operatorDialog.showSpinerDialog();
            }
        });

        vaccineSpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vaccineText.setTextColor(getResources().getColor(R.color.colorBlack));
                // No dialog is built when no vaccine list is stored.
                if (vaccineDialog != null) vaccineDialog.showSpinerDialog();
            }
        });

        if (mobileOperators != null && mobileOperators.size() != 0) {
            operatorDialog = new SpinnerDialog(this, mobileOperators, "Select Mobile Operator", "Close");
            operatorDialog.setCancellable(true);
            operatorDialog.setShowKeyboard(false);
            operatorDialog.bindOnSpinerListener(new ScheduleCitizenOperatorTextUpdater(this));
        }

        // A dialog is built only for a non-empty stored vaccine list. Otherwise vaccineDialog
        // stays null and the vaccine click handler above does nothing.
        if (vaccines != null && vaccines.size() != 0) {
            for (int i = 0; i < vaccines.size(); i++) {
                vaccineNames.add(vaccines.get(i).getManufacture());
            }
            vaccineDialog = new SpinnerDialog(this, vaccineNames, "Select Vaccine", "Close");
            vaccineDialog.setCancellable(true);
            vaccineDialog.setShowKeyboard(false);
            vaccineDialog.bindOnSpinerListener(new ScheduleCitizenVaccineTextUpdater(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewBack)
            finish();
        else if (v.getId() == R.id.continueButton) {
            if (person != null) {
                Intent intent = new Intent(this, VerifySMSCodeActivity.class);
                intent.putExtra("person", person);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.scheduleCitizenButton) {
            boolean isReadyToSchedule = true;

            String mobileNumber = mobileNumberField.getText().toString();

            // The number must be exactly 11 characters and begin with 03. For example, a
            // 10-character entry fails, and so does one beginning 04. Only the first failing check
            // among phone, operator and vaccine is reported.
            if (mobileNumber == null || mobileNumber.isEmpty() || mobileNumber.length() < 11 || mobileNumber.length() > 11 || (mobileNumber.length() >= 12) || !mobileNumber.substring(0, 2).equals("03")) {
                errorMessageText.setVisibility(View.VISIBLE);
                errorMessageText.setText("Please enter correct Phone Number.");
                mobileNumberField.setTextColor(getResources().getColor(R.color.redColor));
                isReadyToSchedule = false;
            } else if (mobileOperatorText.getText().toString().contains("Select")) {
                errorMessageText.setVisibility(View.VISIBLE);
                errorMessageText.setText("Please Select Mobile Operator.");
                mobileOperatorText.setTextColor(getResources().getColor(R.color.redColor));
                isReadyToSchedule = false;
            } else if (vaccineText.getText().toString().contains("Select")) {
                errorMessageText.setVisibility(View.VISIBLE);
                errorMessageText.setText("Please Select Vaccine.");
                vaccineText.setTextColor(getResources().getColor(R.color.redColor));
                isReadyToSchedule = false;
            }

            if (isReadyToSchedule) {
                // Connectivity is checked before the progress dialog appears, so an offline tap
                // shows an alert and leaves no dialog open.
                if (AppUtils.isConnected(this)) {
                    // Id of the selected vaccine, "-1" when no vaccine matches the selected name
                    String vaccineId = "-1";
                    // The vaccine label is matched against manufacture names, ignoring case. The
                    // first match wins, so two vaccines with the same name always resolve to the
                    // earlier id.
                    for (int i = 0; i < vaccines.size(); i++) {
                        if (vaccineText.getText().toString().equalsIgnoreCase(vaccines.get(i).getManufacture())) {
                            vaccineId = vaccines.get(i).getId();
                            break;
                        }
                    }
                    // The task expects this exact order: the user's mobile number, user id,
                    // citizen number, Base64 password, citizen phone, lower-cased operator name
                    // and vaccine id. Base64.DEFAULT ends the text with a newline, which the outer
                    // trim removes.
                    Object[] params = {user.getMobileNumber(), user.getUserId(), cnic, Base64.encodeToString(user.getPassword().trim().getBytes(), Base64.DEFAULT).trim(), mobileNumberField.getText().toString(), mobileOperatorText.getText().toString().toLowerCase(), vaccineId};
                    // This progress dialog is dismissed at the start of addScheduleCallback.
                    ProgressDialogHelper.getInstance().show(this);
                    new AddCitizenScheduleTask(addScheduleCallback, this).execute(params);
                } else
                    AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
            }
        } else if (v.getId() == R.id.resendCodeButton) {
            if (AppUtils.isConnected(this)) {
                // These are the same first six values as the schedule request, followed by the
                // stored person's schedule id and date in place of a vaccine id.
                Object[] params = {user.getMobileNumber(), user.getUserId(), cnic, Base64.encodeToString(user.getPassword().trim().getBytes(), Base64.DEFAULT).trim(), mobileNumberField.getText().toString(), mobileOperatorText.getText().toString().toLowerCase(), person.getCitizenScheduleId(), person.getScheduleDate()};
                ProgressDialogHelper.getInstance().show(this);
                new AppointmentMessageTask(appointmentMessageCallback, this).execute(params);
            } else
                AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
        }

    }

    public AddCitizenScheduleCallback addScheduleCallback = new AddCitizenScheduleCallback() {
        @Override
        public void onAddCitizenScheduleResponse(AddCitizenScheduleResponse response) {
            // Code 200 goes on to processScheduleResponse. Any other code shows the server's
            // message, or the generic technical alert when that message is empty.
            ProgressDialogHelper.getInstance().dismiss();

            if (response.getCode().equalsIgnoreCase("200"))
                processScheduleResponse(response);
            else if (response.getMessage() != null && !response.getMessage().isEmpty())
                AppUtils.showAlert(ScheduleCitizenActivity.this, "Alert", response.getMessage());
            else
                showTechnicalErrorAlert();
        }
    };

    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the phone field hides the error line and clears the red text color set
            // by a failed phone check.
            errorMessageText.setVisibility(View.INVISIBLE);
            mobileNumberField.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Even on code 200 the reply must carry a non-empty message. With a person it switches the
     * screen to the continue state; without one the message is shown as an alert.
     */
    public final void processScheduleResponse(AddCitizenScheduleResponse response) {
        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
            if (response.getPersonDTO() != null) {
                person = response.getPersonDTO();
                // Once the button is hidden it takes no taps, so this screen cannot send a second
                // booking.
                scheduleButton.setVisibility(View.INVISIBLE);
                continueLayout.setVisibility(View.VISIBLE);
            } else
                AppUtils.showAlert(this, "Alert", response.getMessage());
        } else
            showTechnicalErrorAlert();
    }

    public AppointmentMessageCallback appointmentMessageCallback = new AppointmentMessageCallback() {
        @Override
        public void onSearchResponse(SearchResponse response) {
            ProgressDialogHelper.getInstance().dismiss();
            // Codes are handled as in addScheduleCallback, but a 200 reply goes to
            // processSearchResponse.
            if (response.getCode().equalsIgnoreCase("200"))
                processSearchResponse(response);
            else if (response.getMessage() != null && !response.getMessage().isEmpty())
                AppUtils.showAlert(ScheduleCitizenActivity.this, "Alert", response.getMessage());
            else
                showTechnicalErrorAlert();
        }
    };

    /**
     * Works like processScheduleResponse, except that after storing the person and showing the
     * continue layout it also shows the server's message as an alert.
     */
    public final void processSearchResponse(SearchResponse response) {
        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
            if (response.getPersonDTO() != null) {
                person = response.getPersonDTO();
                scheduleButton.setVisibility(View.INVISIBLE);
                continueLayout.setVisibility(View.VISIBLE);

                if (response.getMessage() != null && !response.getMessage().isEmpty())
                    AppUtils.showAlert(this, "Alert", response.getMessage());
            } else
                AppUtils.showAlert(this, "Alert", response.getMessage());
        } else
            showTechnicalErrorAlert();
    }

    /**
     * Shared fallback alert for replies that carry no usable message.
     */
    public final void showTechnicalErrorAlert() {
        AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
    }

}
