/*
 * Shows one person's vaccination record and lets the user record adverse effects against it.
 * onCreate fills the header from the person extra and the cached vaccine list, and builds
 * multi-select items from the side-effect list cached in shared preferences. It then preselects
 * ids either from the person or from a saved record loaded by CNIC, whose result returns through
 * showSideEffect. setSelectedIds keeps selectedIdList and the comma-separated selectedIdsText in
 * step, and updateSelection refreshes the labels, the Other field and the dialog from them.
 * Submitting validates the selection and saves it; setProgressVisible(true) loads records that
 * showSideEffects uploads, and confirming any resulting alert opens InjectionActivity.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.FinishDialog;
import app.immunization.listener.SideEffectLoader;
import app.immunization.network.UploadSideEffectTask;
import app.immunization.task.LoadPendingSideEffectsTask;
import app.immunization.task.LoadSideEffectTask;
import app.immunization.task.SaveSideEffectTask;
import app.immunization.task.UpdateSideEffectFlagsTask;
import app.schedule.api.ProgressDialogHelper;
import app.schedule.api.UploadSideEffectListener;
import app.util.AppUtils;
import app.view.SideEffectView;

import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.PersonSideEffectDTO;
import pk.gov.elsatix.model.SideEffectDTO;
import pk.gov.elsatix.model.UploadSideEffectRequest;
import pk.gov.elsatix.model.UploadSideEffectResponse;
import pk.gov.elsatix.model.UserDTO;
import pk.gov.elsatix.model.VaccineModel;

public class AdverseEffectsActivity extends AppCompatActivity implements View.OnClickListener, SideEffectView {

    public TextView cnicTextView = null;
    public TextView dateTextView = null;
    public ImageView verificationIcon = null;
    public TextView verifiedTextView = null;
    public ImageView backButton = null;
    public PersonModel person = null;
    public TextView vaccineNameTextView = null;
    public TextView vaccineDateTextView = null;
    public TextView batchNoTextView = null;
    public TextView doseCountTextView = null;
    public TextView nameTextView = null;
    public Button submitButton = null;
    public RelativeLayout spinnerLayout = null;
    public RelativeLayout otherLayout = null;
    public EditText otherEditText = null;
    /**
     * onCreate replaces this with the cached list. It becomes null when nothing is cached, because
     * Gson returns null for empty input, so every use checks for null.
     */
    public ArrayList<SideEffectDTO> sideEffectList = new ArrayList<>();
    public RelativeLayout selectedItemsLayout = null;
    public TextView selectedTextView = null;
    /**
     * Selected ids joined by commas, such as "3,1", derived from selectedIdList. An empty value
     * blocks submission.
     */
    public String selectedIdsText = "";
    /**
     * These stay empty unless onCreate finds a value or falls back to "N/A". Both are written into
     * the saved record.
     */
    public String vaccineCode = "";
    public String batchNumber = "";
    public UserDTO user = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adverse_effects);


        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);

        cnicTextView = (TextView) findViewById(R.id.textViewCnic);
        dateTextView = (TextView) findViewById(R.id.textViewDate);
        verificationIcon = (ImageView) findViewById(R.id.imageViewVerificationIcon);
        verifiedTextView = (TextView) findViewById(R.id.textViewVerified);
        vaccineDateTextView = (TextView) findViewById(R.id.vaccineD_TextView);
        vaccineNameTextView = (TextView) findViewById(R.id.VaccineNameTextView);
        batchNoTextView = (TextView) findViewById(R.id.batchNo_TextView);
        doseCountTextView = (TextView) findViewById(R.id.doseCountTV);
        nameTextView = (TextView) findViewById(R.id.name_TextView);
        backButton = (ImageView) findViewById(R.id.imageViewBack);
        TextView textViewDueDate = (TextView) findViewById(R.id.textViewDueDate);

        submitButton = (Button) findViewById(R.id.submitButton);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        spinnerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSpinner);
        spinnerLayout.setOnClickListener(this);
        otherLayout = (RelativeLayout) findViewById(R.id.relativeLayoutOther);
        otherLayout.setVisibility(View.GONE);
        otherEditText = (EditText) findViewById(R.id.otherEditText);
        selectedItemsLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSelectedItems);
        selectedItemsLayout.setVisibility(View.GONE);
        selectedTextView = (TextView) findViewById(R.id.selectedTextView);

        // A "person" extra is required, since it is dereferenced below without a null check.
        // Without a "national" extra the CNIC is treated as national and shown formatted.
        person = (PersonModel) getIntent().getSerializableExtra("person");
        isNational = getIntent().getBooleanExtra("national", true);

        if (isNational) {
            cnicTextView.setText(AppUtils.formatCnic(person.getCnic().replaceAll("-", "")));
        } else {
            cnicTextView.setText(person.getCnic().replaceAll("-", ""));
        }

        dateTextView.setText(person.getScheduleDate());

        verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
        verifiedTextView.setText("CNIC Verified");


        // A positive dose count is shown as is. A count of zero with a vaccination date, on a
        // record not yet uploaded, shows as 1. Otherwise the layout text is left unchanged.
        if (person.getDoseCount() > 0) {
            doseCountTextView.setText(String.valueOf(person.getDoseCount()));
        } else if (!person.isUploadedStatus() && person.getDateVacinated() != null && !person.getDateVacinated().isEmpty()) {
            doseCountTextView.setText(String.valueOf(person.getDoseCount() + 1));

        }

        if (person.getBatchNo() != null) {
            batchNoTextView.setText(person.getBatchNo());
            batchNumber = person.getBatchNo();
        } else {
            batchNoTextView.setText("N/A");
            batchNumber = "N/A";

        }

        if (person.getName() != null) {
            nameTextView.setText(person.getName());
        } else {
            nameTextView.setText("N/A");

        }

        // Re-formats the stored date for display, for example as "05 March, 2021", after
        // AppUtils.parseDate reads it.
        if (person.getDateVacinated() != null) {
            SimpleDateFormat s = new SimpleDateFormat("dd MMMM, yyyy");
            String date = s.format(AppUtils.parseDate(person.getDateVacinated()));
            vaccineDateTextView.setText(date);
        } else {
            vaccineDateTextView.setText("N/A");
        }

        String jsonPreKey = AppUtils.getVaccineListJson(this);
        List<VaccineModel> vaccineModels = null;

        if (jsonPreKey != null && !jsonPreKey.isEmpty()) {
            Gson gson = new Gson();
            Type token = new TypeToken<List<VaccineModel>>() {
            }.getType();
            vaccineModels = gson.fromJson(jsonPreKey, token);

        }
        // Ids are matched ignoring case. If the list exists but no entry matches, the name keeps
        // its layout text and vaccineCode stays empty.
        if (vaccineModels != null) {


            for (VaccineModel vaccineModel : vaccineModels) {

                if (vaccineModel.getId().equalsIgnoreCase(person.getVaccinationId())) {
                    vaccineNameTextView.setText(vaccineModel.getManufacture());
                    vaccineCode = vaccineModel.getId();
                    break;
                }
            }
        } else {
            vaccineNameTextView.setText("N/A");
            vaccineCode = "N/A";
        }
        // The cached side-effect list is read from its own preferences file, and SideEffectLoader
        // supplies the Gson target type.
        SharedPreferences shpf = getSharedPreferences("side_effect_list", MODE_PRIVATE);
        String jsonSideEffects = shpf.getString("side_effect_list", "");

        sideEffectList = new GsonBuilder().create().fromJson(jsonSideEffects, new SideEffectLoader(this).getType());

        if (sideEffectList != null && sideEffectList.size() != 0) {
            for (int i = 0; i < sideEffectList.size(); i++) {

                // Dialog items use the side-effect id parsed as an int, so a non-numeric id throws
                // here.
                MultiSelectModel item = new MultiSelectModel(Integer.parseInt(sideEffectList.get(i).getId()), sideEffectList.get(i).getTitle());
                dialogItems.add(item);
            }
        }

        jsonPreKey = AppUtils.getUserJson(this);
        if (jsonPreKey != null && !jsonPreKey.isEmpty()) {
            Gson gson = new Gson();
            user = gson.fromJson(jsonPreKey, UserDTO.class);

        }
        // Ids already on the person take priority. Otherwise a saved record is looked up by the
        // displayed CNIC without dashes, and showSideEffect builds the dialog later. Until one of
        // these paths builds it, tapping the selector does nothing.
        if (person.getSideEffectId() != null && !person.getSideEffectId().isEmpty() && person.getSideEffectId().length() > 0) {
            selectedIdList = parseIdList(person.getSideEffectId());
            setSelectedIds(selectedIdList);
            updateSelection();
        } else {
            LoadSideEffectTask loadSideEffectTask = new LoadSideEffectTask(this, cnicTextView.getText().toString().replaceAll("-", ""));
            loadSideEffectTask.execute();
        }


    }

    /**
     * Shows the names of the selected ids and rebuilds the dialog so it opens with the current
     * selection preselected. An id with no matching dialog item contributes an empty name.
     */
    public final void updateSelection() {
        toggleOtherField(selectedIdList);
        ArrayList<String> selectedStrings = new ArrayList<>();
        for (int i = 0; i < selectedIdList.size(); i++) {
            Integer id = selectedIdList.get(i);
            String selectedText = "";
            for (int j = 0; j < dialogItems.size(); j++) {
                if (dialogItems.get(j).getId() == id) {
                    selectedText = dialogItems.get(j).getName();
                    break;
                }
            }
            selectedStrings.add(selectedText);
        }
        showSelectedEffects(selectedStrings);
        buildMultiSelectDialog();
    }

    public ArrayList<MultiSelectModel> dialogItems = new ArrayList<>();
    public MultiSelectDialog multiSelectDialog = null;
    public ArrayList<Integer> selectedIdList = new ArrayList<>();

    /**
     * Every call replaces the previous dialog with a fresh one. No dialog is built when the
     * side-effect list is null or empty. The upper selection limit equals the number of side
     * effects.
     */
    public final void buildMultiSelectDialog() {

        if (sideEffectList != null && sideEffectList.size() != 0) {
            // the dialog is configured through its fields: title, title size, button texts,
            // selection limits, items and preselected ids
            MultiSelectDialog multiSelectionDialog = new MultiSelectDialog();
            multiSelectionDialog.title = "Select Adverse Effects";
            multiSelectionDialog.titleSize = 16.0F;
            multiSelectionDialog.positiveText = "Done";
            multiSelectionDialog.negativeText = "Cancel";
            multiSelectionDialog.minSelectionLimit = 0;
            multiSelectionDialog.maxSelectionLimit = sideEffectList.size();
            multiSelectionDialog.mainListOfAdapter = dialogItems;
            multiSelectionDialog.tempMainListOfAdapter = new ArrayList<>(multiSelectionDialog.mainListOfAdapter);
            if (multiSelectionDialog.maxSelectionLimit == 0) {
                multiSelectionDialog.maxSelectionLimit = dialogItems.size();
            }
            // The dialog receives selectedIdList itself plus a separate copy. On Done, the
            // callback adopts the dialog's list as the new selection and refreshes everything
            // derived from it.
            multiSelectionDialog.previouslySelectedIdsList = selectedIdList;
            multiSelectionDialog.tempPreviouslySelectedIdsList = new ArrayList<>(multiSelectionDialog.previouslySelectedIdsList);
            multiSelectionDialog.submitCallbackListener = new MultiSelectDialog.SubmitCallbackListener() {

                @Override
                public void onSelected() {
                    selectedIdList = multiSelectionDialog.previouslySelectedIdsList;
                    setSelectedIds(selectedIdList);
                    updateSelection();
                }

            };
            multiSelectDialog = multiSelectionDialog;
        }
    }


    /**
     * Sends all received records in one request, along with the user's id, mobile number, Base64
     * of the trimmed password, device id, app version and staff id. Nothing is sent for an empty
     * list or when no user was cached. When offline, an alert asks the user to sync later.
     */
    @Override
    public void showSideEffects(List<PersonSideEffectDTO> allSideEffects) {
        if (allSideEffects != null && allSideEffects.size() != 0) {
            if (AppUtils.isConnected(this)) {
                ProgressDialogHelper.getInstance().show(this);
                if (user != null) {
                    UploadSideEffectRequest uploadSideEffectRequest = new UploadSideEffectRequest();
                    uploadSideEffectRequest.setUserId(user.getUserId());
                    uploadSideEffectRequest.setUserMobileNumber(user.getMobileNumber());
                    // Base64.DEFAULT ends its output with a line break, which the outer trim
                    // removes.
                    uploadSideEffectRequest.setPassword(Base64.encodeToString(user.getPassword().trim().getBytes(), Base64.DEFAULT).trim());
                    uploadSideEffectRequest.setDeviceId(AppUtils.getDeviceId(this));
                    uploadSideEffectRequest.setAppVersion(AppUtils.getAppVersion(this));
                    uploadSideEffectRequest.setStaffId(user.getStaffId());
                    uploadSideEffectRequest.setPersonList(allSideEffects);

                    UploadSideEffectTask task = new UploadSideEffectTask(uploadCallback, this);
                    task.execute(uploadSideEffectRequest);

                }
            } else {

                ProgressDialogHelper.getInstance().showAlert(this, getString(R.string.alert_dialog_label_icon_type_error), "Alert", "Your record could not be synced right now. Please sync record later.", getString(R.string.ok), alertDismissListener);
            }

        }
    }

    /**
     * Runs when the upload finishes. The progress dialog is closed first, and only a code equal to
     * "200", ignoring case, counts as success; any other code shows the sync-later alert.
     */
    public UploadSideEffectListener uploadCallback = new UploadSideEffectListener() {
        @Override
        public void onUploadSideEffect(UploadSideEffectResponse response) {
            ProgressDialogHelper.getInstance().dismiss();
            if (response.getCode().equalsIgnoreCase("200")) {
                handleUploadResponse(response);
            } else {
                ProgressDialogHelper.getInstance().showAlert(AdverseEffectsActivity.this, getString(R.string.alert_dialog_label_icon_type_error), "Alert", "Your record could not be synced right now. Please sync record later.", getString(R.string.ok), alertDismissListener);

            }

        }
    };


    /**
     * Submit rejects an empty selection, then requires text in the Other field when id 1 is among
     * the selected ids, and only then saves.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitButton) {

            if (selectedIdsText != null && !selectedIdsText.isEmpty() && selectedIdsText.length() != 0) {


            } else {
                AppUtils.showAlert(this, "Alert", "Please select atleast one adverse effect.");
                return;
            }

            // id 1 is the "other" adverse effect, which needs a description
            boolean isOther = false;

            // Ids are compared as whole tokens, so "3,1" selects Other while "12" or "10,11" does
            // not.
            if (selectedIdsText.contains(",")) {

                String[] effects = (selectedIdsText.split(","));
                for (int i = 0; i < effects.length; i++) {
                    if (effects[i].equalsIgnoreCase("1")) {
                        isOther = true;
                        break;
                    }

                }

            } else if (selectedIdsText.equalsIgnoreCase("1")) {
                isOther = true;
            }

            boolean isValid = true;

            if (isOther) {
                if (otherEditText.getText().toString().trim().isEmpty()) {
                    isValid = false;
                    AppUtils.showAlert(this, "Alert", "Enter other adverse effects.");
                }
            }

            if (!isValid) {
                return;
            }


            // The record is saved as not yet uploaded, with dashes removed from the CNIC and with
            // the vaccine id and batch number found in onCreate.
            final PersonSideEffectDTO personSideEffectDTO = new PersonSideEffectDTO();

            personSideEffectDTO.setCnic(person.getCnic().replaceAll("-", ""));
            personSideEffectDTO.setSideEffectIds(selectedIdsText);
            personSideEffectDTO.setOtherSideEffect(otherEditText.getText().toString());
            personSideEffectDTO.setUploaded(false);
            personSideEffectDTO.setVaccineId(vaccineCode);
            personSideEffectDTO.setBatchNumber(batchNumber);


            SaveSideEffectTask saveSideEffectTask = new SaveSideEffectTask(this, personSideEffectDTO);
            saveSideEffectTask.execute();

        }

        if (v.getId() == R.id.relativeLayoutSpinner) {

            // The selector opens only after buildMultiSelectDialog has produced a dialog.
            if (multiSelectDialog != null)
            {
                multiSelectDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        }

        if (v.getId() == R.id.imageViewBack) {
            finish();

        }
    }

    /**
     * Shows the Other field when id 1 is selected and prefills it from the person's saved text, if
     * any. Removing id 1 hides the field and clears whatever was typed.
     */
    public final void toggleOtherField(ArrayList<Integer> selected) {


        boolean flag = false;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i) == 1) {
                flag = true;
                break;
            }
        }

        if (flag) {
            otherLayout.setVisibility(View.VISIBLE);
            if (person.getOtherSideEffect() != null && !person.getOtherSideEffect().isEmpty()) {
                otherEditText.setText(person.getOtherSideEffect());
            }
        } else {
            otherLayout.setVisibility(View.GONE);
            otherEditText.setText("");
        }

    }

    /**
     * Strips spaces, splits on commas and drops repeated ids while keeping first-seen order, so "
     * 3, 1,3" gives [3, 1]. An empty string or a non-numeric token throws NumberFormatException.
     */
    public final ArrayList<Integer> parseIdList(String ids) {
        ArrayList<Integer> idList = new ArrayList<>();
        String filteredIds = ids.replaceAll(" ", "");
        if (filteredIds.contains(",")) {
            String effectArray[] = filteredIds.split(",");

            LinkedHashSet<String> distinctIds = new LinkedHashSet<>(Arrays.asList(effectArray));

            String arr[] = new String[]{};
            String filteredArray[] = distinctIds.toArray(arr);

            for (int i = 0; i < filteredArray.length; i++) {

                idList.add(Integer.parseInt(filteredArray[i]));
            }
        } else {
            idList.add(Integer.parseInt(filteredIds));
        }
        return idList;
    }

    /**
     * Joins the ids with commas, so [3, 1] becomes "3,1". A null or empty list clears the text,
     * which makes submit refuse.
     */
    public final void setSelectedIds(ArrayList<Integer> list) {

        String ids = "";
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ids = ids + String.valueOf(list.get(i)) + ",";
            }
            ids = trimTrailingComma(ids);
            selectedIdsText = ids;
        } else {
            selectedIdsText = "";
        }
    }

    /**
     * Hides the summary for an empty list or when the joined names come out empty, as with a
     * single unmatched id. Otherwise it shows the names joined with commas.
     */
    public final void showSelectedEffects(ArrayList<String> selectedStrings) {
        if (selectedStrings.size() == 0) {
            selectedItemsLayout.setVisibility(View.GONE);
        } else {
            String effects = "";
            for (int i = 0; i < selectedStrings.size(); i++) {
                effects = effects + selectedStrings.get(i) + ",";

            }
            effects = trimTrailingComma(effects);

            if (!effects.isEmpty()) {
                selectedItemsLayout.setVisibility(View.VISIBLE);
                selectedTextView.setText(effects);
            } else {
                selectedItemsLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Removes at most one trailing comma, so "3,1," becomes "3,1". Null or empty input returns an
     * empty string.
     */
    public final String trimTrailingComma(String s) {


        if (s != null && !s.isEmpty()) {
            if (s.lastIndexOf(",") == s.length() - 1) {
                s = s.substring(0, s.length() - 1);
            }
        } else {
            return "";
        }

        return s;
    }


    /**
     * Receives the record looked up in onCreate. With no saved ids, only the dialog is built.
     * Otherwise the ids become the selection, and the record's Other text replaces any text
     * updateSelection copied from the person.
     */
    @Override
    public void showSideEffect(PersonSideEffectDTO sideEffectDTO) {

        if (sideEffectDTO == null || sideEffectDTO.getSideEffectIds() == null || sideEffectDTO.getSideEffectIds().isEmpty() || sideEffectDTO.getSideEffectIds().length() <= 0) {
            buildMultiSelectDialog();
        } else {
            selectedIdList = parseIdList(sideEffectDTO.getSideEffectIds());
            setSelectedIds(selectedIdList);
            updateSelection();
            if (sideEffectDTO.getOtherSideEffect() != null && !sideEffectDTO.getOtherSideEffect().isEmpty()) {
                otherEditText.setText(sideEffectDTO.getOtherSideEffect());
            }
        }

    }

    /**
     * Passes the records the server returned to UpdateSideEffectFlagsTask. It shows the server's
     * message whether or not any records came back.
     */
    public final void handleUploadResponse(UploadSideEffectResponse response) {
        if (response.getPersonList() != null && response.getPersonList().size() != 0) {
            UpdateSideEffectFlagsTask updateFlagsTask = new UpdateSideEffectFlagsTask(this, response.getPersonList());
            updateFlagsTask.execute();
        }
        ProgressDialogHelper.getInstance().showAlert(AdverseEffectsActivity.this, getString(R.string.alert_dialog_label_icon_type_error), "Alert", response.getMessage(), getString(R.string.ok), alertDismissListener);

    }

    /**
     * A true value starts LoadPendingSideEffectsTask, whose records later arrive in
     * showSideEffects. A false value is ignored.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        if (visible) {
            LoadPendingSideEffectsTask mPendingSideEffectsTask = new LoadPendingSideEffectsTask(this);
            mPendingSideEffectsTask.execute();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }

    /**
     * Every alert in this activity uses this listener, so confirming any of them opens the
     * injection screen.
     */
    public FinishDialog.Listener alertDismissListener = new FinishDialog.Listener() {


        @Override
        public void onConfirm() {

            openInjectionScreen();


        }
    };


    /**
     * Sends the person and a success message to InjectionActivity without finishing this activity,
     * so this activity stays on the back stack.
     */
    public final void openInjectionScreen() {

        Intent intent = new Intent(this, InjectionActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("adverse_effects_success_message", "Vaccination side effects are updated successfully");
        startActivity(intent);


    }

    /**
     * Read from the "national" extra in onCreate. It decides whether the CNIC is shown formatted.
     */
    public boolean isNational = true;

}
