/*
 * Lets the user resubmit one person's vaccination record after its batch number was rejected.
 * onCreate fills the form from the "person" intent extra and the stored vaccine list, and builds a
 * searchable batch picker limited to batches of that person's vaccine. Submitting checks the batch
 * and, when the vaccine needs one, the serial number, then builds an UploadRequest from the stored
 * user and the device location and sends it through submitUpload. uploadCallback and
 * handleUploadResponse either flag the batch as invalid again or save the returned persons. The
 * DashboardView callbacks showPersons and showEmpty finish the flow with a success dialog that
 * closes the screen.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.dialog.FinishDialog;
import app.immunization.listener.InvalidBatchVaccineLoader;
import app.immunization.listener.InvalidBatchTextUpdater;
import app.immunization.task.SavePersonsTask;
import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;
import app.view.DashboardView;
import app.immunization.network.UploadDataTask;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.ScheduleCountsModel;
import pk.gov.elsatix.model.ScheduleModel;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadRequest;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.UserDTO;
import pk.gov.elsatix.model.VaccineBatch;
import pk.gov.elsatix.model.VaccineModel;
import pk.gov.elsatix.model.VerifyPinReponse;

public class InvalidBatchGiveVaccineActivity extends AppCompatActivity implements View.OnClickListener, DashboardView  {
    public TextView cnicTextView = null;
    public TextView dateTextView = null;
    public ImageView verificationIcon = null;
    public TextView verifiedTextView = null;
    public ImageView backButton = null;
    public TextView batchNoTextView = null;
    public EditText serialNoEditText = null;
    public TextView vaccineNameTextView;
    public TextView doseNoTextView;
    public PersonModel person = null;
    /**
     * Starts empty so the lookups below simply find nothing when no vaccine list JSON is stored;
     * it is replaced by the parsed list otherwise.
     */
    public List<VaccineModel> vaccines = new ArrayList<>();
    /**
     * Taken from the person's vaccine (isSerialNoP). When false it hides the serial field; when
     * true an empty serial blocks submission. It also decides whether the typed serial or an empty
     * string is sent.
     */
    public boolean serialRequired = false;
    public SpinnerDialog batchSpinner;
    /**
     * Parsed from the stored batch JSON and may end up null when nothing usable is stored, which
     * is why every use checks for null and emptiness; batchSpinner is only built when this list
     * has entries.
     */
    public ArrayList<VaccineBatch> batches = new ArrayList<>();
    public RelativeLayout spinnerLayout;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_vaccine);
        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);

        cnicTextView = (TextView) findViewById(R.id.textViewCnic);
        dateTextView = (TextView) findViewById(R.id.textViewDate);
        verificationIcon = (ImageView) findViewById(R.id.imageViewVerificationIcon);
        verifiedTextView = (TextView) findViewById(R.id.textViewVerified);
        backButton = (ImageView) findViewById(R.id.imageViewBack);
        batchNoTextView = (TextView) findViewById(R.id.batchNoTextView);
        serialNoEditText = (EditText) findViewById(R.id.serialNoEditText);
        backButton.setOnClickListener(this);
        vaccineNameTextView = (TextView) findViewById(R.id.VaccineNameTextView);
        doseNoTextView = (TextView) findViewById(R.id.DoseNoTextView);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        spinnerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSpinner);
        spinnerLayout.setOnClickListener(this);

        String vaccineListString = AppUtils.getVaccineListJson(this);
        if (vaccineListString != null && !vaccineListString.isEmpty()) {
            Gson gson = new Gson();
            TypeToken<List<VaccineModel>> typeToken = new TypeToken<List<VaccineModel>>(){};
            vaccines = gson.fromJson(vaccineListString, typeToken.getType());
        }

        // When the extra is missing, the form keeps its layout defaults and no vaccine is matched,
        // so serialRequired stays false.
        person = (PersonModel) getIntent().getSerializableExtra("person");
        if (person != null) {
            // Dashes are stripped before formatting so a CNIC stored with or without them displays
            // the same way.
            cnicTextView.setText(AppUtils.formatCnic(person.getCnic().replaceAll("-", "")));
            dateTextView.setText(person.getScheduleDate());
            verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
            verifiedTextView.setText("Verified");

            // The submit handler reads the batch back from this text view, so whatever it shows at
            // submit time is what gets uploaded; it starts as the person's current batch, drawn in
            // red.
            batchNoTextView.setText(person.getBatchNo());
            batchNoTextView.setTextColor(getResources().getColor(R.color.redColor));
            // The next dose is one more than the doses already recorded. A doseCount of 0 shows
            // "1st" and 2 shows "3rd"; 3 or more falls to the default and shows the bare number,
            // such as "4".
            int dose = person.getDoseCount() + 1;
            switch (dose) {
                case 1:
                    doseNoTextView.setText("1st");
                    break;
                case 2:
                    doseNoTextView.setText("2nd");
                    break;
                case 3:
                    doseNoTextView.setText("3rd");
                    break;
                default:
                    doseNoTextView.setText(String.valueOf(dose));
                    break;
            }

            // A serial number already on the record is shown and locked, so only the batch can be
            // changed for it.
            if (person.getSerialNo() != null && !person.getSerialNo().isEmpty()) {
                serialNoEditText.setText(person.getSerialNo());
                serialNoEditText.setEnabled(false);
            }
            // Vaccines are matched to the person by id, ignoring case; the first match sets
            // serialRequired and the displayed manufacturer name.
            for (int i = 0; i < vaccines.size(); i++) {
                if(vaccines.get(i).getId().equalsIgnoreCase(person.getVaccinationId())) {
                    serialRequired = vaccines.get(i).isSerialNoP();
                    if (!serialRequired) {
                        serialNoEditText.setVisibility(View.GONE);
                    }
                    vaccineNameTextView.setText(vaccines.get(i).getManufacture());
                    break;
                }
            }
        }

        String batchListString = AppUtils.getVaccineBatchJson(this);
        Gson g = new GsonBuilder().create();
        batches = g.fromJson(batchListString, new InvalidBatchVaccineLoader(this).getType());
        if (batches != null && batches.size() != 0) {

            ArrayList<String> batchesString = new ArrayList<>();
            // The vaccine id is found again by matching the displayed manufacturer name back to
            // the vaccine list. If no name was set, vaccineId stays empty and the picker is built
            // with no entries.
            String vaccineId = "";
            for (int i = 0; i < vaccines.size(); i++) {
                if (vaccineNameTextView.getText().toString().equalsIgnoreCase(vaccines.get(i).getManufacture())) {
                    vaccineId = vaccines.get(i).getId();
                    break;
                }
            }
            if (!vaccineId.isEmpty()) {
                for (int i = 0; i < batches.size(); i++) {
                    String id = batches.get(i).getVaccineId();
                    if (vaccineId.equalsIgnoreCase(id)) {
                        batchesString.add(batches.get(i).getBatchNo());
                    }
                }
            }

            // The picker offers only batch numbers whose vaccine id equals the person's vaccine,
            // and a selection is passed on to InvalidBatchTextUpdater.
            batchSpinner = new SpinnerDialog(InvalidBatchGiveVaccineActivity.this, batchesString,"Select or Search Batch No","Close");
            batchSpinner.setCancellable(true);
            batchSpinner.setShowKeyboard(false);
            batchSpinner.bindOnSpinerListener(new InvalidBatchTextUpdater(this));
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imageViewBack) {
            finish();
        } else if (v.getId() == R.id.submitButton) {
            // A batch counts as chosen only when the text is non-empty and differs, ignoring case,
            // from the select_batch_no prompt string. The serial check runs only after that
            // passes, so each tap shows at most one alert.
            boolean isAllValid = false;
            if (batchNoTextView.getText().toString() != null && !batchNoTextView.getText().toString().isEmpty() &&
            !batchNoTextView.getText().toString().equalsIgnoreCase(getString(R.string.select_batch_no))) {
                isAllValid = true;
                if (serialRequired && (serialNoEditText.getText() == null ||
                        serialNoEditText.getText().toString() == null ||
                        serialNoEditText.getText().toString().isEmpty())) {
                    AppUtils.showAlert(this, "Alert", "Please Enter Serial Number.");
                    isAllValid = false;
                }
            }
            else {
                AppUtils.showAlert(this, "Alert", "Please Select Batch Number.");
            }

            if (!isAllValid) {

            } else {
                // The vaccination time is written as day, full month name, year and 24-hour time.
                // Locale.ENGLISH keeps the month name from following the device language.
                String date = new SimpleDateFormat("dd MMMM, yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
                person.setDateVacinated(date);
                // The record is marked as not uploaded before it is sent; the server reply decides
                // what is saved afterwards.
                person.setUploadedStatus(false);
                person.setBatchNo(batchNoTextView.getText().toString());
                if (serialRequired) {
                    person.setSerialNo(serialNoEditText.getText().toString());
                }
                else {
                    person.setSerialNo("");
                }

                List<PersonModel> personList = new ArrayList<>();
                personList.add(person);
                String userObj = AppUtils.getUserJson(this);
                UserDTO userIdDB = new UserDTO();

                if (userObj != null && !userObj.isEmpty()) {
                    Gson g = new Gson();
                    userIdDB = g.fromJson(userObj, UserDTO.class);
                }

                UploadRequest uploadRequestModel = new UploadRequest();
                uploadRequestModel.setUserId(userIdDB.getUserId());
                uploadRequestModel.setStaffId(userIdDB.getStaffId());
                uploadRequestModel.setUserMobileNumber(userIdDB.getMobileNumber());
                uploadRequestModel.setLatitute(AppUtils.getLatitude(this));
                uploadRequestModel.setLongitute(AppUtils.getLongitude(this));
                uploadRequestModel.setSource("mobile");
                // The trimmed password is Base64-encoded and then trimmed again, because
                // Base64.DEFAULT ends its output with a line break.
                uploadRequestModel.setPassword(Base64.encodeToString(userIdDB.getPassword().trim().getBytes(),
                        Base64.DEFAULT).trim());
                uploadRequestModel.setPersonList(personList);
                submitUpload(uploadRequestModel);
            }

        }
        else if (v.getId() == R.id.relativeLayoutSpinner) {
            if (batches != null && batches.size() != 0) {
                // Guarded by the same check that decided whether batchSpinner was created in
                // onCreate, so the picker is never opened while it is null.
                batchSpinner.showSpinerDialog();
            }
        }
    }

    /**
     * Confirming the dialog runs finishListener, which closes this screen.
     */
    public final void showSuccessDialog() {
        String message = "Record successfully updated.";
        ProgressDialogHelper.getInstance().showAlert(this,
                getString(R.string.alert_dialog_label_icon_type_success),
                "Alert",
                message,
                getString(R.string.ok),
                finishListener);
    }

    @Override
    public void setLoading(boolean isLoading) { }

    @Override
    public void refresh() { }

    public FinishDialog.Listener finishListener = new FinishDialog.Listener() {
        @Override
        public void onConfirm() {
            finish();
        }
    };

    /**
     * A non-empty list is wrapped in a new UploadRequest, built the same way as in onClick, and
     * uploaded again. An empty list leaves nothing to send and ends in the success dialog.
     */
    @Override
    public void showPersons(List<PersonModel> persons) {
        if (persons.size() != 0) {
            String userObj = AppUtils.getUserJson(this);
            UserDTO userIdDB = new UserDTO();

            if (userObj != null && !userObj.isEmpty()) {
                Gson g = new Gson();
                userIdDB = g.fromJson(userObj, UserDTO.class);
            }

            UploadRequest uploadRequestModel = new UploadRequest();
            uploadRequestModel.setUserId(userIdDB.getUserId());
            uploadRequestModel.setStaffId(userIdDB.getStaffId());
            uploadRequestModel.setUserMobileNumber(userIdDB.getMobileNumber());
            uploadRequestModel.setLatitute(AppUtils.getLatitude(this));
            uploadRequestModel.setLongitute(AppUtils.getLongitude(this));
            uploadRequestModel.setSource("mobile");
            uploadRequestModel.setPassword(Base64.encodeToString(userIdDB.getPassword().trim().getBytes(),
                    Base64.DEFAULT).trim());
            uploadRequestModel.setPersonList(persons);
            submitUpload(uploadRequestModel);
        }
        else {
            showSuccessDialog();
        }
    }

    @Override
    public void showSchedules(List<ScheduleModel> schedules) { }

    @Override
    public void showCount(Integer integer) { }

    @Override
    public void showSearchResults(List<PersonModel> persons) { }

    @Override
    public void showScheduleCounts(ScheduleCountsModel scheduleCounts) { }

    @Override
    public void showEmpty() {
        showSuccessDialog();
    }

    /**
     * When offline only the connection alert appears: no task starts and no progress dialog is
     * shown, so the user can tap submit again. Otherwise the progress dialog stays up until
     * uploadCallback dismisses it.
     */
    public final void submitUpload(UploadRequest uploadRequest) {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
        }
        else {
            ProgressDialogHelper.getInstance().show(this);
            UploadDataTask task = new UploadDataTask(uploadCallback, this);
            task.execute(uploadRequest);
        }
    }

    public ApiResponseListener uploadCallback = new ApiResponseListener() {
        @Override
        public void onUploaded(UploadResponse uploadResponse) {
            ProgressDialogHelper.getInstance().dismiss();
            // Only code "200" goes on to handleUploadResponse. Code "1000" or a missing message
            // gets the generic alert, and any other code shows the server's own message.
            if (uploadResponse.getCode().equalsIgnoreCase("200")) {
                handleUploadResponse(uploadResponse);
            }
            else {
                if (uploadResponse.getCode().equalsIgnoreCase("1000")
                        || uploadResponse.getMessage() == null || uploadResponse.getMessage().isEmpty()) {
                    AppUtils.showAlert(InvalidBatchGiveVaccineActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
                }
                else {
                    AppUtils.showAlert(InvalidBatchGiveVaccineActivity.this, "Alert", uploadResponse.getMessage());
                }
            }
        }

        @Override
        public void onDownloaded(DownloadResponse downloadResponse) {

        }

        @Override
        public void onPinVerified(VerifyPinReponse verifyPinReponse) {

        }

        @Override
        public void onSearched(SearchResponse searchResponse) {

        }
    };

    /**
     * Even with code "200", an empty message is treated as failure. The returned list is searched
     * for the entry whose CNIC equals this person's, ignoring case. An upload status code of "400"
     * on that entry paints the batch red and asks for another batch, leaving the screen open. Any
     * other status saves the whole returned list with SavePersonsTask. If no entry matches,
     * nothing further happens.
     */
    public final void handleUploadResponse(UploadResponse uploadResponse) {

        if (uploadResponse.getMessage() == null || uploadResponse.getMessage().isEmpty()) {
            AppUtils.showAlert(InvalidBatchGiveVaccineActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
            return;
        }
        if (uploadResponse.getPersonList() == null || uploadResponse.getPersonList().size() == 0)
            return;
        for (int i = 0; i < uploadResponse.getPersonList().size(); i++) {
            if (uploadResponse.getPersonList().get(i).getCnic().equalsIgnoreCase(person.getCnic())) {
                if (uploadResponse.getPersonList().get(i).getUploadStatusCode() != null &&
                        uploadResponse.getPersonList().get(i).getUploadStatusCode().equalsIgnoreCase("400")) {
                    batchNoTextView.setTextColor(getResources().getColor(R.color.redColor));
                    AppUtils.showAlert(InvalidBatchGiveVaccineActivity.this, "Alert", "Invalid batch number. Please select valid batch number.");
                    return;
                }
                new SavePersonsTask(this, uploadResponse.getPersonList()).execute();
                return;
            }
        }

    }

}
