/*
 * Records one vaccination for the person passed in the intent. onCreate shows the CNIC, date, next
 * dose label and vaccine name, and builds a batch picker limited to that vaccine's batches. Submit
 * needs a stored location; otherwise it asks for location permission and fetches a fix through
 * LocationService with a 5-second timeout, and the record is submitted whether or not a fix
 * arrives. submitRecord validates the batch and serial, stamps the date, sets syncPending and
 * saves through SavePersonsTask. The DashboardView callbacks then drive the rest: the first
 * showEmpty loads persons by flag, showPersons uploads them, the upload reply saves the returned
 * list, and the chain ends in openInjectionScreen.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import app.util.AppUtils;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;
import app.dialog.FinishDialog;
import app.immunization.listener.GiveVaccineTextUpdater;
import app.immunization.listener.VaccineBatchLoader;
import app.immunization.network.UploadDataTask;
import app.immunization.task.LoadPersonsByFlagTask;
import app.immunization.task.SavePersonsTask;
import app.view.DashboardView;
import app.location.LocationService;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

public class GiveVaccineActivity extends AppCompatActivity implements View.OnClickListener, DashboardView,
        LocationService.LocationUpdateListener {
    public TextView cnicTextView = null;
    public TextView dateTextView = null;
    public ImageView verificationIcon = null;
    public TextView verifiedTextView = null;
    public ImageView backImageView = null;
    public TextView batchNoTextView = null;
    public EditText serialNoEditText = null;
    public PersonModel person = null;
    /**
     * Two-state switch for showEmpty: while true, the next showEmpty starts one load-by-flag pass
     * and clears it, and while false, showEmpty opens the injection screen. submitRecord sets it
     * back to true.
     */
    public boolean syncPending = true;
    public List<VaccineModel> vaccineList = new ArrayList<>();
    /**
     * Set in onCreate from the matched vaccine's isSerialNoP. It decides both whether the serial
     * field is shown and whether submitRecord demands a serial.
     */
    public boolean serialRequired = false;
    public Button submitButton;
    /**
     * Filled from AppUtils or from a fresh fix in finishLocationFetch, and copied into the upload
     * request. They stay empty when no fix was obtained.
     */
    public String latitude = "";
    public String longitude = "";
    public TextView vaccineNameTextView;
    public TextView doseNoTextView;

    public SpinnerDialog batchDialog;
    public RelativeLayout spinnerLayout;
    /**
     * Every stored batch for all vaccines, parsed in onCreate. It may be null when no batch JSON
     * parses, which is why onClick checks it before opening the dialog.
     */
    public ArrayList<VaccineBatch> batchList = new ArrayList<>();
    /**
     * Read from the "national" extra, default true. It selects CNIC formatting and is passed on to
     * InjectionActivity.
     */
    public boolean nationalRecord = true;

    @Override
    public void showCount(Integer count) {

    }

    /**
     * An empty list skips the upload and goes straight to the injection screen. Otherwise the
     * persons are wrapped in one UploadRequest carrying the signed-in user's ids, the current
     * coordinates and the encoded password. When offline, an alert is shown instead, and its OK
     * also continues to the injection screen.
     */
    @Override
    public void showPersons(List<PersonModel> persons) {
        if (persons.size() != 0) {

            final String p_JsonStr = AppUtils.getUserJson(this);
            UserDTO p_User = new UserDTO();

            // When no user JSON is stored, the freshly constructed UserDTO is used as is.
            if (p_JsonStr != null && !p_JsonStr.isEmpty()) {
                Gson gson = new Gson();
                p_User = gson.fromJson(p_JsonStr, UserDTO.class);
            }

            UploadRequest p_Request = new UploadRequest();
            p_Request.setUserId(p_User.getUserId());
            p_Request.setStaffId(p_User.getStaffId());
            p_Request.setUserMobileNumber(p_User.getMobileNumber());
            p_Request.setLatitute(latitude);
            p_Request.setLongitute(longitude);
            p_Request.setSource("mobile");
            // Same Base64-then-trim encoding as elsewhere in the app; the trim removes the newline
            // that Base64.DEFAULT appends.
            p_Request.setPassword(Base64.encodeToString(p_User.getPassword().trim().getBytes(), Base64.DEFAULT).trim());
            p_Request.setPersonList(persons);

            if (!AppUtils.isConnected(this)) {
                ProgressDialogHelper.getInstance().showAlert(this,
                        getString(R.string.alert_dialog_label_icon_type_error),
                        "Alert",
                        "Your record could not be synced right now. Please sync record later.",
                        getString(R.string.ok),
                        syncErrorCallback);
            } else {
                Object[] params = {p_Request};
                new UploadDataTask(uploadListener, this).execute(params);
            }

        } else {
            openInjectionScreen();
        }
    }

    @Override
    public void showSearchResults(List<PersonModel> p_PersonList) {

    }

    @Override
    public void showSchedules(List<ScheduleModel> p_ScheduleList) {

    }

    @Override
    public void showScheduleCounts(ScheduleCountsModel scheduleCountsModel) {

    }

    /**
     * The first call after a submit (syncPending true) queues LoadPersonsByFlagTask with false and
     * clears the flag. Any later call opens the injection screen.
     */
    @Override
    public void showEmpty() {

        if (syncPending) {
            syncPending = false;
            new LoadPersonsByFlagTask(GiveVaccineActivity.this, false).execute();
        } else {
            openInjectionScreen();
        }
    }

    /**
     * Any loading notification, true or false, is treated as the end of the flow and opens the
     * injection screen.
     */
    @Override
    public void setLoading(boolean p_Loading) {
        openInjectionScreen();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imageViewBack) {

            finish();
        } else if (v.getId() == R.id.submitButton) {

            boolean isLocationValid = false;

            // The stored coordinates count only when both latitude and longitude are non-null and
            // non-empty. Otherwise a new fix is needed before submitting.
            if (AppUtils.getLatitude(this) != null && !AppUtils.getLatitude(this).isEmpty()
                    && AppUtils.getLongitude(this) != null && !AppUtils.getLongitude(this).isEmpty()) {
                isLocationValid = true;
            }
            if (isLocationValid){
                latitude = AppUtils.getLatitude(GiveVaccineActivity.this);
                longitude = AppUtils.getLongitude(GiveVaccineActivity.this);

                submitRecord();
            }else {
                // On API 23 and above, the permission request uses code 1 and continues in
                // onRequestPermissionsResult. On older versions, the install-time grant lets the
                // location fetch start at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                    ActivityCompat.requestPermissions(GiveVaccineActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else{

                    requestLocation();
                }
            }

        }else if (v.getId() == R.id.relativeLayoutSpinner){
            // The dialog exists only when batchList was non-empty in onCreate, so this guard also
            // stops a call on a null batchDialog.
            if (batchList != null && batchList.size() != 0)
                batchDialog.showSpinerDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_vaccine);

        int loginTitleColor = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(loginTitleColor);

        cnicTextView = (TextView) findViewById(R.id.textViewCnic);
        dateTextView = (TextView) findViewById(R.id.textViewDate);
        verificationIcon = (ImageView) findViewById(R.id.imageViewVerificationIcon);
        verifiedTextView = (TextView) findViewById(R.id.textViewVerified);
        backImageView = (ImageView) findViewById(R.id.imageViewBack);
        batchNoTextView = (TextView) findViewById(R.id.batchNoTextView);
        serialNoEditText = (EditText) findViewById(R.id.serialNoEditText);

        backImageView.setOnClickListener(this);
        vaccineNameTextView = (TextView) findViewById(R.id.VaccineNameTextView);
        doseNoTextView = (TextView) findViewById(R.id.DoseNoTextView);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        spinnerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSpinner);
        spinnerLayout.setOnClickListener(this);



        // When no vaccine JSON is stored, vaccineList stays the empty list from its initializer,
        // no vaccine matches, and the serial field stays visible with serialRequired false.
        final String p_JsonStr = AppUtils.getVaccineListJson(this);

        if (p_JsonStr != null && !p_JsonStr.isEmpty()) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<VaccineModel>>() {
            }.getType();

            vaccineList = gson.fromJson(p_JsonStr, listType);

        }

        person = (PersonModel) getIntent().getSerializableExtra("person");
        nationalRecord = getIntent().getBooleanExtra("national", true);

        if (person != null) {

            // For national records, dashes are stripped before AppUtils.formatCnic gets the
            // digits. Other records are shown with the dashes simply removed.
            if (this.nationalRecord){
                cnicTextView.setText(AppUtils.formatCnic(person.getCnic().replaceAll("-", "")));
            }else {
                cnicTextView.setText(person.getCnic().replaceAll("-", ""));
            }
            dateTextView.setText(person.getScheduleDate());
            Drawable drawable = getResources().getDrawable(R.drawable.verify_icon_large);
            verificationIcon.setImageDrawable(drawable);
            String verificationText = "Verified";
            verifiedTextView.setText(verificationText);

            // getDoseCount is taken as doses already given, so the label is for the next dose. For
            // example, a count of 2 shows "3rd", and a count of 4 falls to the default and shows
            // "4".
            int doseNo = person.getDoseCount()+1;
            String dose = "";
            switch (doseNo){
                case 1:
                    dose = "1st";
                    break;
                case 2:
                    dose = "2nd";
                    break;
                case 3:
                    dose = "3rd";
                    break;
                default:
                    dose = String.valueOf(doseNo);
                    break;
            }

            doseNoTextView.setText(dose);

            // The vaccine is found by comparing its id with the person's vaccinationId, ignoring
            // case, and only the first match is used. The manufacture value becomes the displayed
            // vaccine name.
            for (int i = 0; i < vaccineList.size(); i++){
                if (vaccineList.get(i).getId().equalsIgnoreCase(person.getVaccinationId())){
                    serialRequired = vaccineList.get(i).isSerialNoP();
                    if (serialRequired){

                    }else {
                        serialNoEditText.setVisibility(View.GONE);
                    }
                    vaccineNameTextView.setText(vaccineList.get(i).getManufacture());
                    break;
                }
            }

        }

        String batchString = AppUtils.getVaccineBatchJson(this);

        Gson gson = new GsonBuilder().create();
        // The list type comes from VaccineBatchLoader. When the stored string is null or empty,
        // Gson returns null, and the batch section below is skipped.
        Type listType = new VaccineBatchLoader(this).getType();
        batchList = gson.fromJson(batchString, listType);

        if (batchList != null && batchList.size() != 0){

            ArrayList<String> batchListString = new ArrayList<>();

            String selectedCode = "";

            // The vaccine id is recovered by matching the displayed name back against vaccineList,
            // so it is empty when no person or vaccine matched. In that case no batch numbers are
            // collected and the dialog opens with an empty list.
            for (int i = 0; i < vaccineList.size(); i++){
                if (vaccineNameTextView.getText().toString().equalsIgnoreCase(vaccineList.get(i).getManufacture())){
                    selectedCode = vaccineList.get(i).getId();
                    break;
                }
            }

            if (!selectedCode.isEmpty()){

                for (int i = 0; i < batchList.size(); i++){

                    if (selectedCode.equalsIgnoreCase(batchList.get(i).getVaccineId())){

                        batchListString.add(batchList.get(i).getBatchNo());
                    }

                }
            }

            // The last submitted batch number is pre-selected only if it is still in this
            // vaccine's list. Otherwise the layout's default text stays, which submitRecord
            // rejects as the placeholder.
            SharedPreferences prefs = getSharedPreferences("batchno", MODE_PRIVATE);
            final String batchNo = prefs.getString("batchno", "");

            if (!batchNo.isEmpty() && batchListString.contains(batchNo)){
                batchNoTextView.setText(batchNo);
            }



            batchDialog = new SpinnerDialog(this,batchListString, "Select or Search Batch No", "Close");
            batchDialog.setCancellable(true);
            batchDialog.setShowKeyboard(false);

            // The picker's selection is handled by GiveVaccineTextUpdater, which receives this
            // activity.
            batchDialog.bindOnSpinerListener(new GiveVaccineTextUpdater(this));
        }

    }

    /**
     * Leaving the screen cancels any running fetch, so a late fix or the timeout cannot submit a
     * record after the user has gone.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationServices();

    }

    /**
     * The listener is cleared before updates stop, and the pending timeout is removed. Setting
     * locationHelper to null makes a second call do nothing and ends the fetch without submitting.
     */
    private void stopLocationServices() {
        if (locationHelper != null) {
            ProgressDialogHelper.getInstance().dismiss();
            locationHelper.locationListener = null;
            locationHelper.stopLocationUpdates();
            handler.removeCallbacks(locationTimeoutTask);
            locationHelper = null;
        }
    }

    /**
     * Common end point for a fix, a location error and the timeout. It stops updates and the
     * timeout and saves any coordinates to the "location" preferences, each value in its own
     * apply. It then always calls submitRecord, so a missing fix leaves latitude and longitude
     * empty but does not block the record.
     */
    public final void finishLocationFetch() {
        ProgressDialogHelper.getInstance().dismiss();
        locationHelper.stopLocationUpdates();
        handler.removeCallbacks(locationTimeoutTask);
        locationHelper = null;

        if (lastLocation != null) {
            latitude = Double.toString(lastLocation.getLatitude());
            longitude = Double.toString(lastLocation.getLongitude());

            SharedPreferences l_PreferencesPrefs = getSharedPreferences("location", MODE_PRIVATE);
            SharedPreferences.Editor l_PreferencesEditor = l_PreferencesPrefs.edit();
            l_PreferencesEditor.putString("latitude", latitude);
            l_PreferencesEditor.apply();

            SharedPreferences l_PreferencesPrefs1 = getSharedPreferences("location", MODE_PRIVATE);
            SharedPreferences.Editor l_PreferencesEditor1 = l_PreferencesPrefs1.edit();
            l_PreferencesEditor1.putString("longitude", longitude);
            l_PreferencesEditor1.apply();
        } else {
            latitude = "";
            longitude = "";
        }

        submitRecord();
    }

    /**
     * Checks run in order: the batch must be non-empty and not the "select batch" placeholder,
     * then a serial is required only when serialRequired is set. Each failure shows one alert and
     * stops the submit.
     */
    public final void submitRecord() {

        boolean isValid = true;

        if (batchNoTextView.getText().toString() == null ||
                batchNoTextView.getText().toString().isEmpty() ||
                batchNoTextView.getText().toString().equalsIgnoreCase(getString(R.string.select_batch_no))){
            isValid  = false;
            AppUtils.showAlert(this, "Alert",  "Please Select Batch Number.");
        }else {

            if (serialRequired){

                if (serialNoEditText.getText() == null ||
                        serialNoEditText.getText().toString() == null ||
                        serialNoEditText.getText().toString().isEmpty()){
                    isValid  = false;
                    AppUtils.showAlert(this, "Alert",  "Please Enter Serial Number.");
                }
            }

        }

        if (isValid){

            // Re-arms showEmpty, so the callback after this save starts one sync pass.
            syncPending = true;

            String batchno = batchNoTextView.getText().toString();
            // The chosen batch is remembered under "batchno", so onCreate can pre-select it for
            // the next person who gets the same vaccine.
            SharedPreferences l_PreferencesPrefs = getSharedPreferences("batchno", MODE_PRIVATE);
            SharedPreferences.Editor l_PreferencesEditor = l_PreferencesPrefs.edit();
            l_PreferencesEditor.putString("batchno", batchno);
            l_PreferencesEditor.apply();

            // Uses an English day, full month name, year and 24-hour time format, whatever the
            // device locale.
            String date = new SimpleDateFormat("dd MMMM, yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());

            person.setDateVacinated(date);
            // Marked as not uploaded, so the record is saved locally before any sync is attempted.
            person.setUploadedStatus(false);
            person.setBatchNo(batchNoTextView.getText().toString());

            // A serial is stored only when the vaccine requires one, so a value typed into a field
            // that is later hidden never reaches the record.
            person.setSerialNo(serialRequired ? serialNoEditText.getText().toString() : "");

            List<PersonModel> persons = new ArrayList<>();
            persons.add(person);

            ProgressDialogHelper.getInstance().show(this);
            new SavePersonsTask(this, persons).execute();
        }



    }

    /**
     * Non-null only from requestLocation until finishLocationFetch or stopLocationServices, and
     * both of those set it back to null.
     */
    public LocationService locationHelper;

    public Location lastLocation;
    public Handler handler = new Handler();


    /**
     * Play Services availability is checked first, with separate messages for "update required"
     * and any other failure. Then the GPS provider must be enabled. The 5000 ms timeout is posted
     * before getLocation, so a fetch that never reports still ends in finishLocationFetch.
     */
    public final void requestLocation() {
        boolean services = true;

        int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
                this);

        if (playServicesStatus != ConnectionResult.SUCCESS) {

            String message;

            if (playServicesStatus
                    == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {

                message = getString(R.string.location_google_play_services_require_update);
            } else {

                message = getString(R.string.location_google_play_services_missing);
            }

            AppUtils.showAlert(this, "Alert", message);
            services = false;
        }

        if (services) {

            locationHelper = LocationService.getInstance();

            locationHelper.setContext(this);
            LocationManager lm = (LocationManager)
                    locationHelper.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationHelper.setOnLocationListener(this);
                ProgressDialogHelper.getInstance().show(this);
                handler.postDelayed(locationTimeoutTask, 5000);
                locationHelper.getLocation();

            } else {
                AppUtils.showAlert(this, "Alert", getString(R.string.location_disabled_message));
            }
        }
    }

    // Kill off the async gps fetch request if it's been running for 5 seconds
    public final Runnable locationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // No fix within the window, so finishLocationFetch clears the coordinates and submits
            // without them.
            lastLocation = null;
            finishLocationFetch();
        }
    };

    @Override
    public void onLocation(Location location) {
        // The first reported fix ends the fetch at once, and the pending timeout is removed there.
        lastLocation = location;
        finishLocationFetch();
    }


    @Override
    public void onLocationError(ConnectionResult connectionResult) {
        // A location error is handled like the timeout: the record is submitted with empty
        // coordinates.
        lastLocation = null;
        finishLocationFetch();
    }

    private void proceedToInjection(){
        openInjectionScreen();
    }

    /**
     * Used by the offline alert in showPersons; confirming it moves on to the injection screen and
     * leaves the record unsynced.
     */
    public FinishDialog.Listener syncErrorCallback = new FinishDialog.Listener() {
        @Override
        public void onConfirm() {

            proceedToInjection();
        }

    };
    public ApiResponseListener uploadListener = new ApiResponseListener() {
        @Override
        public void onSearched(SearchResponse p_Response) {

        }

        @Override
        public void onPinVerified(VerifyPinReponse p_Response) {

        }

        @Override
        public void onUploaded(UploadResponse p_Response) {

            // The dialog is dismissed first, so neither the success path nor the failure path
            // leaves it on screen.
            ProgressDialogHelper.getInstance().dismiss();

            // Only "200" inspects the reply. Any other code continues to the injection screen
            // without an alert.
            if (p_Response.getCode().equalsIgnoreCase("200")){
                handleUploadResponse(GiveVaccineActivity.this, p_Response);
            } else {

                proceedToInjection();

            }

        }

        @Override
        public void onDownloaded(DownloadResponse p_Response) {

        }


    };

    public static void handleUploadResponse(GiveVaccineActivity activity, UploadResponse p_Response) {
        activity.processUploadResponse(p_Response);
    }

    /**
     * A non-empty message is required before the reply is used. The returned persons are searched
     * for the current person by dash-stripped CNIC, ignoring case. If that entry has upload status
     * "400", the batch is marked red and nothing is saved, so the user can pick another batch and
     * submit again. Otherwise the returned list is saved; because showEmpty has already cleared
     * syncPending, a following showEmpty opens the injection screen instead of syncing again.
     */
    public final void processUploadResponse(UploadResponse p_Response) {
        if (p_Response.getMessage() != null && !p_Response.getMessage().isEmpty()) {

            if (p_Response.getPersonList() != null && p_Response.getPersonList().size() != 0) {

                for (int i = 0; i < p_Response.getPersonList().size(); i++) {

                   PersonModel personBack = p_Response.getPersonList().get(i);

                   if (personBack.getCnic().replaceAll("-", "").equalsIgnoreCase(person.getCnic().replaceAll("-", ""))){

                       if (personBack.getUploadStatusCode() != null && personBack.getUploadStatusCode().equalsIgnoreCase("400")){
                           batchNoTextView.setTextColor(getResources().getColor(R.color.redColor));
                           AppUtils.showAlert(GiveVaccineActivity.this, "Alert",  "Invalid batch number. Please select valid batch number.");
                           return;
                       }

                   }
                }

                new SavePersonsTask(this, p_Response.getPersonList()).execute();
            } else {
                // A success message with no returned persons has nothing to save, so the flow goes
                // straight on.
                proceedToInjection();
            }


        } else {
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
        }
    }

    /**
     * This activity is not finished, so Back from InjectionActivity returns here.
     */
    public final void openInjectionScreen(){
        Intent intent = new Intent(this, InjectionActivity.class);
        intent.putExtra("person", person);
        intent.putExtra("national", nationalRecord);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        try {
            switch (requestCode) {
                case 1: {
                    // The map starts with both permissions marked granted and is overwritten with
                    // the actual results. A permission missing from the result arrays therefore
                    // counts as granted.
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // With both permissions granted, a fix is fetched. Otherwise the record is
                    // submitted with whatever latitude and longitude were already held, which may
                    // be empty.
                    if ((perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                        requestLocation();

                    } else {
                        submitRecord();
                    }
                    break;
                }
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while handling the result is printed and swallowed, so neither
            // the location fetch nor the submit runs.
            e.printStackTrace();
        }
    }

}
