/*
 * Looks up one citizen by the CNIC or passport number passed in the launching intent and shows
 * whether they are verified, scheduled or already vaccinated. onCreate binds the views, reads the
 * "cnic" and "national" extras, restores the stored user from JSON and, when online, runs
 * ExtendedSearchTask with searchListener. onSearched branches on the response code string to fill
 * the views and to set the shared fields person, canGiveVaccine and scheduleRequired. onClick
 * reads those fields to open SMS verification, scheduling or adverse effects, to run
 * UpdateCitizenTask, or to close. Errors shown through dialogListener close the screen once
 * confirmed.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import com.google.gson.Gson;

import app.dialog.FinishDialog;
import app.immunization.network.ExtendedSearchTask;
import app.immunization.network.UpdateCitizenTask;
import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;
import app.schedule.api.UpdateCitizenCallback;
import app.view.DashboardView;

import java.text.SimpleDateFormat;
import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.ScheduleCountsModel;
import pk.gov.elsatix.model.ScheduleModel;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.UserDTO;
import pk.gov.elsatix.model.VerifyPinReponse;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, DashboardView  {

    public TextView cnicsText = null;

    public TextView dateText = null;
    public ImageView verificationIcon = null;
    public TextView verifiedText = null;
    public ImageView backButton = null;

    public Button adverseEffectButton = null;

    /**
     * Set from a search or update response. It stays null until a response carries a person, and
     * the give-vaccine path needs it.
     */
    public PersonModel person = null;

    public ConstraintLayout noRecordLayout = null;

    public TextView cnicText = null;
    public TextView messageText = null;

    public TextView doseListText = null;

    public TextView errorText = null;

    public TextView dueDateLabel = null;

    public ConstraintLayout yesNoLayout = null;

    public Button yesButton = null;
    public Button noButton = null;
    public ImageView injectionIcon = null;

    public ConstraintLayout messagesLayout = null;

    public TextView message1Text = null;
    public TextView message2Text = null;
    public TextView message3Text = null;
    public TextView message4Text = null;

    /**
     * The DashboardView callbacks do nothing on this screen. Its data arrives through
     * searchListener and updateCitizenCallback instead.
     */
    @Override
    public void showEmpty() { }
    @Override
    public void refresh(){}
    @Override
    public void setLoading(boolean isLoading) {
    }
    @Override
    public void showScheduleCounts(ScheduleCountsModel counts) {
    }
    @Override
    public void showCount(Integer count) {
    }
    @Override
    public void showSearchResults(List<PersonModel> persons) {
    }
    @Override
    public void showSchedules(List<ScheduleModel> schedules) {
    }
    @Override
    public void showPersons(List<PersonModel> persons) {
    }

    public Button giveVaccineButton = null;

    /**
     * Starts true. The offline path, a found vaccination date and the 204, 201, 202, 299 and 399
     * outcomes clear it, after which the give-vaccine button only closes the screen.
     */
    public boolean canGiveVaccine = true;

    /**
     * Set only by the 399 branch of onSearched. It turns the yes button into a link to the
     * scheduling screen instead of an update request.
     */
    public boolean scheduleRequired = false;

    /**
     * Parsed from the stored user JSON. It stays null when nothing is stored.
     */
    public UserDTO user = null;

    /**
     * The raw "cnic" extra. It may contain dashes, which are stripped before it is sent or
     * reformatted.
     */
    public String cnic = null;

    /**
     * True selects CNIC formatting and "CNIC" wording, false selects passport wording. It defaults
     * to true when the extra is absent.
     */
    public boolean national = true;

    /**
     * Binds the views, shows the number from the intent, restores the user and starts the search.
     * The search result arrives later in searchListener.onSearched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Tints the status bar with the login title colour.
        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        this.getWindow().setStatusBarColor(color);

        cnicsText = findViewById(R.id.textViewCnics);
        dateText = findViewById(R.id.textViewDate);
        verificationIcon = findViewById(R.id.imageViewVerificationIcon);
        verifiedText = findViewById(R.id.textViewVerified);
        cnicText = findViewById(R.id.textViewCnic);
        messageText = findViewById(R.id.textViewMessage);
        doseListText = findViewById(R.id.textViewDoselist);
        backButton = findViewById(R.id.imageViewBack);
        giveVaccineButton = findViewById(R.id.buttonGiveVaccine);
        adverseEffectButton = findViewById(R.id.adverseEffectButton);
        adverseEffectButton.setOnClickListener(this);
        noRecordLayout = findViewById(R.id.noRecordLayout);
        errorText = findViewById(R.id.errorText);
        dueDateLabel = findViewById(R.id.textViewDueDate);
        yesNoLayout = findViewById(R.id.constraintLayoutYesNo);
        yesButton = findViewById(R.id.yesButton);
        noButton = findViewById(R.id.noButton);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        giveVaccineButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The adverse-effects button is hidden and collapsed to a 1-pixel height so it takes no
        // space. Only the 201 branch and the already-vaccinated path of showPersonDetails restore
        // it to WRAP_CONTENT.
        adverseEffectButton.setVisibility(View.INVISIBLE);
        adverseEffectButton.getLayoutParams().height = 1;

        injectionIcon = findViewById(R.id.imageViewInjection);

        messagesLayout = findViewById(R.id.messagesLayout);
        message1Text = findViewById(R.id.message1Text);
        message2Text = findViewById(R.id.message2Text);
        message3Text = findViewById(R.id.message3Text);
        message4Text = findViewById(R.id.message4Text);

        // Both extras must be read before the text is set, because national decides whether the
        // number goes through AppUtils.formatCnic or is shown unchanged.
        cnic = getIntent().getStringExtra("cnic");
        national = getIntent().getBooleanExtra("national", true);
        if (national) {
            cnicsText.setText(AppUtils.formatCnic(cnic));
            cnicText.setText(AppUtils.formatCnic(cnic));
        }
        else {
            cnicsText.setText(cnic);
            cnicText.setText(cnic);
        }

        // A null or empty JSON string leaves user null.
        String json = AppUtils.getUserJson(this);
        if (json != null && !json.isEmpty()) {
            Gson gson = new Gson();
            user = gson.fromJson(json, UserDTO.class);
        }

        // Offline, no search is started. The person field is still null at this point, so the
        // screen always switches to its no-record state with a "Back to Home" button that finishes
        // the activity.
        if (!AppUtils.isConnected(SearchActivity.this)) {
            AppUtils.showAlert(SearchActivity.this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
            errorText.setText(getString(R.string.connection_error_message));
            if (person == null) {
                giveVaccineButton.setText("Back to Home");
                noRecordLayout.setVisibility(View.VISIBLE);
                verifiedText.setText("Not Verified");
                canGiveVaccine = false;
            }
            return;
        }

        // The argument array holds the mobile number, the user id, the number without dashes and
        // the Base64 of the trimmed password. For example, "12345-6789012-3" becomes
        // "1234567890123". The outer trim removes the line break that Base64.DEFAULT appends.
        Object[] arguments = new Object[]{user.getMobileNumber(),
                user.getUserId(),
                cnic.replaceAll("-", ""),
                Base64.encodeToString(user.getPassword().trim().getBytes(), Base64.DEFAULT).trim()};

        // The progress dialog stays up until onSearched dismisses it.
        ProgressDialogHelper.getInstance().show(SearchActivity.this);

        // The task reports back through searchListener.onSearched.
        ExtendedSearchTask task = new ExtendedSearchTask(searchListener, this);
        task.execute(arguments);
    }



    /**
     * Called for code 200. An empty message shows a generic alert and leaves the views unchanged.
     * A missing person shows the server message. Otherwise the person is stored and rendered.
     * These alerts come from AppUtils, not FinishDialog, so the screen stays open.
     */
    public final void showSearchResult(SearchResponse response) {
        if(response.getMessage()==null || response.getMessage().isEmpty()) {
            AppUtils.showAlert(SearchActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
            return;
        }
        if(response.getPersonDTO()==null) {
            AppUtils.showAlert(SearchActivity.this, "Alert", response.getMessage());
        }
        else {
            this.person = response.getPersonDTO();
            showPersonDetails();
        }
    }

    /**
     * Needs person to be set. It fills the number, schedule date and dose count, marks the record
     * verified and, if a vaccination date exists, switches to the already-vaccinated state.
     */
    public final void showPersonDetails() {

        cnicText.setText(this.person.getCnic());
        messageText.setText(this.person.getScheduleDate());
        doseListText.setText(String.valueOf(this.person.getDoseCount()));

        // The number from the response is stripped of dashes first, so formatCnic gets the same
        // digit-only form for any input.
        if (national) {
            cnicsText.setText(AppUtils.formatCnic(this.person.getCnic().replaceAll("-", "")));
        }
        else {
            cnicsText.setText(this.person.getCnic().replaceAll("-", ""));
        }
        dateText.setText(this.person.getScheduleDate());

        verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
        if (national) {
            verifiedText.setText("CNIC Verified");
        }
        else {
            verifiedText.setText("Passport Verified");
        }

        if (person.getDateVacinated() != null) {
            // "dd MMMM, yyyy" gives a two-digit day, the full month name and a four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
            String dateText2 = sdf.format(AppUtils.parseDate(person.getDateVacinated()));
            if (national) {
                errorText.setText("Provided Citizen number has already been vaccinated on " + dateText2);
            }
            else {
                errorText.setText("Provided Passport number has already been vaccinated on " + dateText2);
            }
            // Already vaccinated: the give-vaccine button now reads "Back to Home", and clearing
            // canGiveVaccine makes it close the screen. The adverse-effects button gets its real
            // height back.
            giveVaccineButton.setText("Back to Home");
            adverseEffectButton.setVisibility(View.VISIBLE);
            adverseEffectButton.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            noRecordLayout.setVisibility(View.VISIBLE);
            canGiveVaccine = false;
        }
    }

    /**
     * Dispatches on the id of the clicked view. Back and no always close the screen, and the other
     * buttons depend on the fields set by the response handlers.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.imageViewBack) {
            finish();
        }
        else if (view.getId() == R.id.buttonGiveVaccine) {
            // Without a person (no search result shown) the button only closes the screen.
            if (canGiveVaccine && person != null) {
                // A vaccination date on the stored person stops the flow here with an alert, and
                // the screen stays open.
                if (person.getDateVacinated() != null) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
                    String dateText2 = sdf.format(AppUtils.parseDate(person.getDateVacinated()));
                    if (national) {
                        AppUtils.showAlert(SearchActivity.this, "Alert", "Provided citizen number has already been vaccinated on date " + dateText2 + ".");
                    }
                    else {
                        AppUtils.showAlert(SearchActivity.this, "Alert", "Provided Passport number has already been vaccinated on date " + dateText2 + ".");
                    }
                    return;
                }

                // Only an unvaccinated person with canGiveVaccine still true reaches SMS
                // verification. person and national go along as extras.
                intent = new Intent(this, VerifySMSCodeActivity.class);
                intent.putExtra("person", person);
                intent.putExtra("national", national);
                startActivity(intent);
            }
            else {
                finish();
            }
        }
        else if (view.getId() == R.id.adverseEffectButton) {
            // This button is made visible only on paths that have already stored person, so the
            // extra is set whenever it can be clicked.
            intent = new Intent(this, AdverseEffectsActivity.class);
            intent.putExtra("person", person);
            intent.putExtra("national", national);
            startActivity(intent);
        }
        else if (view.getId() == R.id.yesButton) {
            // After a 399 response the yes button opens scheduling. It passes the intent's cnic as
            // received, the national flag and the person's name, or "N/A" when there is no person
            // or no name.
            if (scheduleRequired) {
                intent = new Intent(this, ScheduleCitizenActivity.class);
                intent.putExtra("cnic", cnic);
                intent.putExtra("national", national);
                String name = this.person != null ? this.person.getName() : null;
                if (name == null || name.isEmpty()) {
                    name = "N/A";
                }
                intent.putExtra("name", name);
                startActivity(intent);
                return;
            }

            // Otherwise the yes button asks the server to update the citizen. Offline, it only
            // alerts and leaves the yes/no choice on screen.
            if (!AppUtils.isConnected(SearchActivity.this)) {
                AppUtils.showAlert(SearchActivity.this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
                return;
            }

            // The same argument layout as the search in onCreate.
            Object[] arguments = new Object[]{user.getMobileNumber(),
                    user.getUserId(),
                    cnic.replaceAll("-", ""),
                    Base64.encodeToString(user.getPassword().trim().getBytes(), Base64.DEFAULT).trim()};

            ProgressDialogHelper.getInstance().show(this);
            // updateCitizenCallback opens SMS verification only when it gets code 200 with a person.
            UpdateCitizenTask task = new UpdateCitizenTask(updateCitizenCallback, this);
            task.execute(arguments);

        }
        else if (view.getId() == R.id.noButton) {
            // Declines and closes the screen.
            finish();
        }
    }

    /**
     * Handles the search result. The code string is compared case-insensitively to each known
     * code, and every branch runs after the progress dialog is dismissed.
     */
    public ApiResponseListener searchListener = new ApiResponseListener() {

        @Override
        public void onSearched(SearchResponse response) {

            ProgressDialogHelper.getInstance().dismiss();

            // 200 is handed to showSearchResult, which checks the message and the person before
            // rendering.
            if (response.getCode().equalsIgnoreCase("200")) {
                showSearchResult(response);
            }
            else if (response.getCode().equalsIgnoreCase("204")) {
                // 204 means no record. The screen shows "Not Verified", hides the due-date label,
                // shows the server message and leaves only "Back to Home".
                verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.not_verified_icon_large));
                verifiedText.setText("Not Verified");

                dueDateLabel.setVisibility(View.INVISIBLE);
                errorText.setText(response.getMessage());
                giveVaccineButton.setText("Back to Home");
                noRecordLayout.setVisibility(View.VISIBLE);
                canGiveVaccine = false;
            }
            else if (response.getCode().equalsIgnoreCase("201")) {
                // 201 shows "Schedule Date" and the server message. It stores the person and shows
                // the adverse-effects button, but it does not call showPersonDetails, so the dose
                // count and message views stay unchanged.
                verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
                if (national) {
                    verifiedText.setText("CNIC Verified");
                }
                else {
                    verifiedText.setText("Passport Verified");
                }

                dueDateLabel.setText("Schedule Date");
                dateText.setText(response.getPersonDTO().getScheduleDate());
                errorText.setText(response.getMessage());
                giveVaccineButton.setText("Back to Home");
                noRecordLayout.setVisibility(View.VISIBLE);
                canGiveVaccine = false;

                // The same number formatting as onCreate, but from the response's person rather
                // than the intent.
                if (national) {
                    cnicsText.setText(AppUtils.formatCnic(response.getPersonDTO().getCnic().replaceAll("-", "")));
                    cnicText.setText(AppUtils.formatCnic(response.getPersonDTO().getCnic().replaceAll("-", "")));
                }
                else {
                    cnicsText.setText(response.getPersonDTO().getCnic().replaceAll("-", ""));
                    cnicText.setText(response.getPersonDTO().getCnic().replaceAll("-", ""));
                }
                person = response.getPersonDTO();
                adverseEffectButton.setVisibility(View.VISIBLE);
                adverseEffectButton.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            }
            else if (response.getCode().equalsIgnoreCase("202")) {
                // 202 is like 201 with the label "Due Date". It does not store the person, and the
                // adverse-effects button stays collapsed.
                verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
                if (national) {
                    verifiedText.setText("CNIC Verified");
                }
                else {
                    verifiedText.setText("Passport Verified");
                }

                dueDateLabel.setText("Due Date");
                dateText.setText(response.getPersonDTO().getScheduleDate());
                errorText.setText(response.getMessage());
                giveVaccineButton.setText("Back to Home");
                noRecordLayout.setVisibility(View.VISIBLE);
                canGiveVaccine = false;

                if (national) {
                    cnicsText.setText(AppUtils.formatCnic(response.getPersonDTO().getCnic().replaceAll("-", "")));
                    cnicText.setText(AppUtils.formatCnic(response.getPersonDTO().getCnic().replaceAll("-", "")));
                }
                else {
                    cnicsText.setText(response.getPersonDTO().getCnic().replaceAll("-", ""));
                    cnicText.setText(response.getPersonDTO().getCnic().replaceAll("-", ""));
                }
            }
            else if (response.getCode().equalsIgnoreCase("203")) {
                // 203 paints the schedule date red, then defers to showPersonDetails. That method
                // rewrites the same date text and leaves canGiveVaccine true unless a vaccination
                // date is present.
                verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
                if (national) {
                    verifiedText.setText("CNIC Verified");
                }
                else {
                    verifiedText.setText("Passport Verified");
                }

                dueDateLabel.setText("Schedule Date");
                dateText.setText(response.getPersonDTO().getScheduleDate());
                dateText.setTextColor(getResources().getColor(R.color.redColor));
                person = response.getPersonDTO();
                showPersonDetails();
            }
            else if (response.getCode().equalsIgnoreCase("299")) {
                // A 299 with no message goes to the error dialog, whose confirm closes the screen.
                if (response.getMessage() == null || response.getMessage().isEmpty()) {
                    ProgressDialogHelper.getInstance().showAlert(SearchActivity.this,
                            getString(R.string.alert_dialog_label_icon_type_error), "Alert",
                            "We cannot process your request for technical reasons, Please try again later.", getString(R.string.ok),
                            dialogListener);
                    return;
                }

                verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
                if (national) {
                    verifiedText.setText("CNIC Verified");
                }
                else {
                    verifiedText.setText("Passport Verified");
                }
                // The injection icon is hidden and collapsed to 1 pixel, as with the
                // adverse-effects button.
                injectionIcon.setVisibility(View.INVISIBLE);
                injectionIcon.getLayoutParams().height = 1;
                // The person is optional here and is not stored. A later yes click then sends the
                // update using the cnic field.
                if (response.getPersonDTO() != null) {

                    dueDateLabel.setText("Due Date");
                    dateText.setText(response.getPersonDTO().getScheduleDate());

                    if (national) {
                        cnicText.setText(AppUtils.formatCnic(response.getPersonDTO().getCnic().replaceAll("-", "")));
                        cnicsText.setText(AppUtils.formatCnic(response.getPersonDTO().getCnic().replaceAll("-", "")));
                    }
                    else {
                        cnicText.setText(response.getPersonDTO().getCnic().replaceAll("-", ""));
                        cnicsText.setText(response.getPersonDTO().getCnic().replaceAll("-", ""));
                    }
                }
                messagesLayout.setVisibility(View.VISIBLE);
                // the message carries three parts separated by '|'
                String[] messages = response.getMessage().split("\\|");
                // Only exactly three parts fill the texts. "a|b|c" sets three lines and the info
                // text. "a|b|" splits into two parts because Java drops trailing empty strings, so
                // all four texts keep their layout defaults.
                if (messages.length == 3) {
                    if (messages[0] != null && !messages[0].isEmpty()) {
                        message1Text.setText(messages[0]);
                    }
                    if (messages[1] != null && !messages[1].isEmpty()) {
                        message2Text.setText(messages[1]);
                    }
                    if (messages[2] != null && !messages[2].isEmpty()) {
                        message3Text.setText(messages[2]);
                    }
                    message4Text.setText(AppUtils.getInfoText(SearchActivity.this));
                }
                // The single action button gives way to the yes/no choice. With canGiveVaccine
                // cleared, the give-vaccine button could only close the screen anyway.
                giveVaccineButton.setVisibility(View.INVISIBLE);
                adverseEffectButton.setVisibility(View.INVISIBLE);
                yesNoLayout.setVisibility(View.VISIBLE);
                canGiveVaccine = false;
            }
            else if (response.getCode().equalsIgnoreCase("399")) {
                // A 399 with no message returns silently, leaving the screen in its initial state
                // with the progress dialog already dismissed.
                if (response.getMessage() == null || response.getMessage().isEmpty()) {
                    return;
                }
                verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
                if (national) {
                    verifiedText.setText("CNIC Verified");
                }
                else {
                    verifiedText.setText("Passport Verified");
                }
                injectionIcon.setVisibility(View.INVISIBLE);
                injectionIcon.getLayoutParams().height = 1;
                dueDateLabel.setVisibility(View.INVISIBLE);

                // The number comes from the intent because this response may carry no person.
                if (national) {
                    cnicText.setText(AppUtils.formatCnic(cnic.replaceAll("-", "")));
                    cnicsText.setText(AppUtils.formatCnic(cnic.replaceAll("-", "")));
                }
                else {
                    cnicText.setText(cnic.replaceAll("-", ""));
                    cnicsText.setText(cnic.replaceAll("-", ""));
                }

                messagesLayout.setVisibility(View.VISIBLE);
                // The person is kept when present so the scheduling screen can receive the name.
                if (response.getPersonDTO() != null) {
                    person = response.getPersonDTO();
                }
                // The server message goes in the first line and the shared info text in the
                // second. The third and fourth lines are left as laid out.
                if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                    message1Text.setText(response.getMessage());
                    message2Text.setText(AppUtils.getInfoText(SearchActivity.this));
                }
                giveVaccineButton.setVisibility(View.INVISIBLE);
                adverseEffectButton.setVisibility(View.INVISIBLE);
                yesNoLayout.setVisibility(View.VISIBLE);
                canGiveVaccine = false;
                // the yes button now opens the scheduling screen
                scheduleRequired = true;
            }
            else if (response.getCode().equalsIgnoreCase("1000")) {
                // 1000 always shows the generic technical error through the closing dialog.
                ProgressDialogHelper.getInstance().showAlert(SearchActivity.this,
                        getString(R.string.alert_dialog_label_icon_type_error), "Alert",
                        "We cannot process your request for technical reasons, Please try again later.", getString(R.string.ok),
                        dialogListener);
                return;
            }
            else {
                // Any other code shows the server message, or the generic text when it is empty.
                // Both go through dialogListener, so confirming closes the screen.
                if (response.getMessage() == null || response.getMessage().isEmpty()) {
                    ProgressDialogHelper.getInstance().showAlert(SearchActivity.this,
                            getString(R.string.alert_dialog_label_icon_type_error), "Alert",
                            "We cannot process your request for technical reasons, Please try again later.", getString(R.string.ok),
                            dialogListener);
                    return;
                }

                ProgressDialogHelper.getInstance().showAlert(SearchActivity.this,
                        getString(R.string.alert_dialog_label_icon_type_error), "Alert",
                        response.getMessage(), getString(R.string.ok),
                        dialogListener);
            }
        }

        // The search task reports only through onSearched. The other listener callbacks do nothing
        // here.
        @Override
        public void onDownloaded(DownloadResponse response) {

        }

        @Override
        public void onUploaded(UploadResponse response) {

        }

        @Override
        public void onPinVerified(VerifyPinReponse response) {

        }

    };

    /**
     * Shared by both response handlers. Confirming an error dialog ends the activity and returns
     * to the previous screen.
     */
    public FinishDialog.Listener dialogListener = new FinishDialog.Listener() {
        @Override
        public void onConfirm() {
            SearchActivity.this.finish();
        }
    };

    /**
     * Receives the UpdateCitizenTask result. A 200 without a person only dismisses the progress
     * dialog and leaves the yes/no choice on screen. A stored person goes to VerifySMSCodeActivity
     * with the national flag.
     */
    public UpdateCitizenCallback updateCitizenCallback = new UpdateCitizenCallback() {
        public void onUpdateResult(SearchResponse response) {

            ProgressDialogHelper.getInstance().dismiss();
            if (response.getCode().equalsIgnoreCase("200")) {
                if (response.getPersonDTO() != null) {
                    person = response.getPersonDTO();
                    Intent intent = new Intent(SearchActivity.this, VerifySMSCodeActivity.class);
                    intent.putExtra("person", person);
                    intent.putExtra("national", national);
                    startActivity(intent);
                }
            }
            else if (response.getCode().equalsIgnoreCase("1000")) {
                // Error handling matches searchListener: the generic text for 1000 or an empty
                // message, otherwise the server message, all through the closing dialog.
                ProgressDialogHelper.getInstance().showAlert(SearchActivity.this,
                        getString(R.string.alert_dialog_label_icon_type_error), "Alert",
                        "We cannot process your request for technical reasons, Please try again later.", getString(R.string.ok),
                        dialogListener);
                return;
            }
            else {
                if (response.getMessage() == null || response.getMessage().isEmpty()) {
                    ProgressDialogHelper.getInstance().showAlert(SearchActivity.this,
                            getString(R.string.alert_dialog_label_icon_type_error), "Alert",
                            "We cannot process your request for technical reasons, Please try again later.", getString(R.string.ok),
                            dialogListener);
                    return;
                }

                ProgressDialogHelper.getInstance().showAlert(SearchActivity.this,
                        getString(R.string.alert_dialog_label_icon_type_error), "Alert",
                        response.getMessage(), getString(R.string.ok),
                        dialogListener);
            }
        }
    };

}
