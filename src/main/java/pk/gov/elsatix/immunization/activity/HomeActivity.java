/*
 * Runs the home dashboard of the immunization app. It shows the stored user, today's date, the
 * registered population, the address, today's schedule counts and a short schedule list, and it
 * drives syncing with the server. Background tasks call back into the DashboardView and
 * SideEffectView methods implemented here. Those callbacks chain together: a zero count from
 * showCount loads persons, showPersons uploads them or goes to a download, and a successful upload
 * also ends in a download. The download stores lists in SharedPreferences and the local database,
 * then starts the upload of pending side effects. The static shouldRefresh flag decides whether
 * onResume reloads the screen.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.android.gms.vision.barcode.Barcode;

import app.immunization.task.LoadAllSchedulesTask;
import app.immunization.task.LoadPersonsByFlagTask;
import app.immunization.task.LoadScheduleCountsTask;
import app.immunization.task.SaveSchedulesAndPersonsTask;
import app.immunization.task.DeleteUploadedPersonsTask;
import app.immunization.task.LoadPendingSideEffectsTask;
import app.immunization.task.CountByScheduleDateTask;
import app.immunization.task.LoadFailedUploadsTask;
import app.immunization.task.SavePersonsTask;
import app.immunization.task.UpdateSideEffectFlagsTask;
import app.immunization.network.UploadDataTask;
import app.immunization.network.UploadSideEffectTask;
import app.immunization.network.DownloadDataTask;
import app.immunization.listener.HomeScheduleClickListener;
import app.immunization.adapter.HomeScheduleAdapter;
import app.dialog.ConfirmationDialog;
import app.dialog.FinishDialog;
import app.view.DashboardView;
import app.view.SideEffectView;
import app.schedule.api.ApiResponseListener;
import app.schedule.api.DashFormatWatcher;
import app.schedule.api.ProgressDialogHelper;
import app.schedule.api.UploadSideEffectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pk.gov.elsatix.camera.ScannerActivity;
import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.PersonSideEffectDTO;
import pk.gov.elsatix.model.ScheduleCountsModel;
import pk.gov.elsatix.model.ScheduleModel;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.UploadRequest;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.UploadSideEffectRequest;
import pk.gov.elsatix.model.UploadSideEffectResponse;
import pk.gov.elsatix.model.UserDTO;
import pk.gov.elsatix.model.VerifyPinReponse;

/**
 * Acts as the click handler for every tappable view on the screen and as the receiver of results
 * from the database and network tasks it starts.
 */
public class HomeActivity extends AppCompatActivity implements DashboardView, View.OnClickListener, SideEffectView {

    public UserDTO user = null;
    public TextView nameText = null;
    public TextView dateText = null;
    public TextView addressText = null;
    public TextView registeredCountText = null;
    public TextView vaccinatedCountText = null;
    public TextView pendingCountText = null;
    public TextView regPopulationText = null;
    public TextView viewAllText = null;
    public RecyclerView recyclerView = null;
    public ArrayList<ScheduleModel> scheduleList;
    public EditText searchEditText = null;
    public ImageView searchImageView = null;
    public ImageView scanQrImageView = null;
    public ImageView uploadImageView = null;
    public TextView viewAllActivityText = null;
    /**
     * Public and static, so all instances share one value. onResume reloads only while it is true
     * and clears it before reloading.
     */
    public static boolean shouldRefresh = true;
    /**
     * Set only by the upload icon. When no persons are waiting, showPersons reads it to choose
     * between an "already synced" alert and a download.
     */
    public boolean uploadTriggered = false;
    public ImageView logoutImageView = null;
    public HomeScheduleAdapter scheduleAdapter;
    /**
     * Inserts dashes into typed text following the CNIC mask set in onCreate.
     */
    public DashFormatWatcher searchTextWatcher = null;
    /**
     * Picks both the search validation rule and the alert text. Nothing in this class changes it,
     * so the CNIC rule is always the one used.
     */
    public boolean isNationalSearch = true;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.logoutImageView)
            ProgressDialogHelper.getInstance().showConfirmation(this, getString(R.string.alert_dialog_label_icon_type_error), "Logout", "Are you sure, you want to logout from application?", getString(R.string.ok), getString(R.string.cancel), logoutDialogListener);
        else if (view.getId() == R.id.imageViewSearch) {
            // search
            String searchKeyword = searchEditText.getText().toString();
            // A national search needs exactly 15 characters with no spaces, which is the length of
            // the mask "#####-#######-#". For example, 13 digits plus the two inserted dashes
            // gives 15, so the search is valid. Any other search needs at least 5 characters.
            boolean isValidSearch = isNationalSearch ? (searchKeyword.length() != 15 || (searchKeyword.isEmpty() || searchKeyword.contains(" "))) ? false : true :
                    (searchKeyword.length() < 5 || (searchKeyword.isEmpty())) ? false : true;
            if (isValidSearch) {
                // Disabled so a second tap cannot start another SearchActivity. onResume enables
                // it again when the user comes back.
                searchImageView.setEnabled(false);
                String cnicSearchText = searchEditText.getText().toString();
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("cnic", cnicSearchText);
                // SearchActivity receives the raw text, dashes included, along with the national
                // flag.
                searchIntent.putExtra("national", isNationalSearch);
                startActivity(searchIntent);
            }
            else
                AppUtils.showAlert(this, "Alert", isNationalSearch ? "Please enter correct CNIC Number." : "Please enter correct Passport Number.");
        } else if (view.getId() == R.id.textViewViewAll) {
            Intent intent = new Intent(this, ScheduledVaccineActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.uploadImageView) {
            // Marks the upload as started by the user. If nothing is waiting, showPersons then
            // shows "already synced" instead of starting a download.
            uploadTriggered = true;
            new LoadPersonsByFlagTask(this, false).execute();
        } else if (view.getId() == R.id.imageViewScanQrCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the camera permission is requested at run time. The answer arrives
                // in onRequestPermissionsResult with request code 1. On older versions the
                // permission is granted at install, so the scanner opens directly.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                openScanner();
            }
        } else if (view.getId() == R.id.textViewViewAllActivity) {
            // This screen needs the network, so it is not opened when there is no connection.
            if (!AppUtils.isConnected(this)) {
                AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
                return;
            }
            Intent intent = new Intent(this, ViewAllActivitiesActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);
        nameText = (TextView) findViewById(R.id.nameTV);
        dateText = (TextView) findViewById(R.id.dateTV);
        searchEditText = (EditText) findViewById(R.id.editTextSearch);
        searchImageView = (ImageView) findViewById(R.id.imageViewSearch);
        scanQrImageView = (ImageView) findViewById(R.id.imageViewScanQrCode);
        registeredCountText = (TextView) findViewById(R.id.textViewRegisteredCount);
        vaccinatedCountText = (TextView) findViewById(R.id.textViewVaccinatedCount);
        pendingCountText = (TextView) findViewById(R.id.textViewPendingCount);
        regPopulationText = findViewById(R.id.regPopulationTV);
        addressText = findViewById(R.id.address1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView2);
        viewAllText = (TextView) findViewById(R.id.textViewViewAll);
        uploadImageView = (ImageView) findViewById(R.id.uploadImageView);
        viewAllActivityText = (TextView) findViewById(R.id.textViewViewAllActivity);
        uploadImageView.setOnClickListener(this);
        // Gets the database singleton once at startup. The return value is not kept.
        AppDatabase.getInstance(this);
        viewAllText.setOnClickListener(this);
        searchImageView.setOnClickListener(this);
        scanQrImageView.setOnClickListener(this);
        viewAllActivityText.setOnClickListener(this);
        // The watcher is attached before any text is set, so scanned values put in by
        // onActivityResult also pass through it.
        searchTextWatcher = new DashFormatWatcher("#####-#######-#");
        searchEditText.addTextChangedListener(searchTextWatcher);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        logoutImageView.setOnClickListener(this);
        scheduleList = new ArrayList<>();
        // Forces the onResume that follows onCreate to load the user, the counts and the
        // schedules.
        shouldRefresh = true;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter keeps a reference to scheduleList. showSchedules therefore refills that same
        // list instead of replacing it.
        scheduleAdapter = new HomeScheduleAdapter(this, scheduleList);
        scheduleAdapter.listener = new HomeScheduleClickListener(this);
        recyclerView.setAdapter(scheduleAdapter);
        // Underlines the full text of both "view all" labels so they look like links.
        SpannableString spanString = new SpannableString(viewAllText.getText());
        spanString.setSpan(new UnderlineSpan(), 0, viewAllText.getText().length(), 0);
        viewAllText.setText(spanString);
        SpannableString viewAllString = new SpannableString(viewAllActivityText.getText());
        viewAllString.setSpan(new UnderlineSpan(), 0, viewAllActivityText.getText().length(), 0);
        viewAllActivityText.setText(viewAllString);
        Calendar c = Calendar.getInstance();
        // Adds one day to get tomorrow's date. It is formatted as "dd MMMM, yyyy" in English, the
        // same pattern the schedule dates use.
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = c.getTime();
        SimpleDateFormat formate = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH);
        c.add(Calendar.DAY_OF_YEAR, -2);
        formate.format(c.getTime());
        String date = formate.format(tomorrow);
        // Passes tomorrow's date string. showCount, the Integer callback, starts the upload chain
        // only when the count it receives is zero.
        new CountByScheduleDateTask(this, date)
                .execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case 1:
                    // CAMERA is preset to granted before the real results are copied over it. If
                    // the permissions array comes back empty, the preset value stays and the
                    // scanner opens.
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    // Initial
                    perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    // Fill with results
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for CAMERA
                    boolean cameraPermission = perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

                    if (cameraPermission) {
                        openScanner();
                    } else {
                        AppUtils.showAlert(HomeActivity.this, "Permission Access", "Application need to access camera for QR Code scan. Enable Camera permission from settings or try again.");
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        } catch (Exception ex) {
            // Any exception here, such as arrays of different lengths, is printed and ignored, and
            // the scanner does not open.
            ex.printStackTrace();
        }
    }

    public final void openScanner() {
        // Clears the box so an unreadable or unsupported scan leaves it empty instead of keeping
        // older text.
        searchEditText.setText("");
        Intent intent = new Intent(this, ScannerActivity.class);
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The scanner returns the decoded text under "DATA" and the barcode format under
                // "FORMAT". When the result is OK, data is assumed to be non-null.
                String scannedText = data.getExtras().getString("DATA");
                int format = data.getExtras().getInt("FORMAT");
                String cnicOrPassport = "";
                // Removes carriage returns and line feeds so the fixed offsets below count only
                // the remaining characters.
                scannedText = scannedText.replaceAll("(\\r|\\n)", "");
                // position of the 13 CNIC digits inside the scanned code
                int index = 0;
                // QR codes use offset 12 and PDF417 uses offset 42. Other formats keep 0 but are
                // skipped by the check below, so the box ends up empty.
                switch (format) {
                    case Barcode.QR_CODE:
                        index = 12;
                        break;
                    case Barcode.PDF417:
                        index = 42;
                        break;
                }
                if (format == Barcode.QR_CODE || format == Barcode.PDF417) {
                    // The text must hold all 13 characters after the offset. For a QR code that
                    // means at least 25 characters, giving substring(12, 25). For PDF417 it means
                    // at least 55 characters, giving substring(42, 55).
                    if (scannedText.length() >= index + 13)
                        cnicOrPassport = scannedText.substring(index, 13 + index);
                }

                searchEditText.setText(cnicOrPassport);

                // Moves the cursor to the end of whatever text the field now holds.
                searchEditText.setSelection(searchEditText.getText().toString().length());

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the search button again after it was disabled when SearchActivity was launched.
        searchImageView.setEnabled(true);
        if (shouldRefresh) {
            shouldRefresh = false;
            String jsonUser = AppUtils.getUserJson(this);
            // The user comes from the stored JSON. If nothing is stored, any earlier value of user
            // is kept.
            if (jsonUser != "" && jsonUser != null)
                user = new Gson().fromJson(jsonUser, UserDTO.class);


            if (user != null)
                nameText.setText(user.getFirstName() + " " + user.getLastName());

            String date = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH).format(new Date());
            dateText.setText(date);
            SharedPreferences totalRegPref = getSharedPreferences("totalReg", MODE_PRIVATE);
            // The population is written by applyDownloadResponse. It shows "0" until a download
            // has succeeded.
            String totalRegCount = totalRegPref.getString("totalReg", "0");
            String address = AppUtils.getAddress(HomeActivity.this);

            regPopulationText.setText(totalRegCount);
            addressText.setText(address);
            Calendar c = Calendar.getInstance();
            // Moves one day forward and then two days back, so c ends on yesterday. That date
            // string is what DeleteUploadedPersonsTask receives.
            c.add(Calendar.DAY_OF_YEAR, 1);
            c.getTime();
            SimpleDateFormat formate = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH);
            c.add(Calendar.DAY_OF_YEAR, -2);
            String yesterday = formate.format(c.getTime());

            new DeleteUploadedPersonsTask(this, yesterday)
                    .execute();

            // Loads today's counts, which arrive in showScheduleCounts. The schedule list arrives
            // in showSchedules.
            new LoadScheduleCountsTask(this, date)
                    .execute();

            new LoadAllSchedulesTask(this)
                    .execute();

        }

    }

    @Override
    public void showSchedules(List<ScheduleModel> scheduleList) {

        // Clears the list the adapter holds even when the new list is null.
        this.scheduleList.clear();
        if (scheduleList != null) {
            // Sorts using ScheduleModel's own ordering. The loop below depends on this order to
            // find the first future date.
            Collections.sort(scheduleList);
            String date = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH).format(new Date());
            Integer.valueOf(date.substring(0, 2));
            // Keeps the entries dated today, marked as current, and then the first later entry,
            // marked as not current. The loop stops at that later entry.
            for (ScheduleModel scheduleModel : scheduleList) {
                if (scheduleModel.getDate().equalsIgnoreCase(date)) {
                    scheduleModel.setCurrent(true);
                    this.scheduleList.add(scheduleModel);
                }

                // When the two kept items share a date, the older one is dropped. With three
                // entries for today, the second replaces the first and the third replaces the
                // second, so only one of today's entries remains.
                if (this.scheduleList.size() == 2) {
                    if (this.scheduleList.get(0).getDate().equalsIgnoreCase(this.scheduleList.get(1).getDate())) {
                        this.scheduleList.remove(0);
                    }
                }

                String dStart = scheduleModel.getDate();

                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH);
                Date scheduleDate = null;
                try {
                    scheduleDate = sdf.parse(dStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date now = new Date();

                boolean isDateAfter = false;
                // Parsing "dd MMMM, yyyy" gives midnight of that day. Today's midnight is never
                // after now, so the first item that counts as later is dated tomorrow or after. A
                // date that fails to parse gives null and is never treated as later.
                if (scheduleDate != null && scheduleDate.compareTo(now) > 0) {
                    isDateAfter = true;
                }

                if (isDateAfter) {
                    scheduleModel.setCurrent(false);
                    this.scheduleList.add(scheduleModel);
                    break;
                }
            }
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static bridge used by logoutDialogListener to reach the instance's logout.
     */
    public static void logoutUser(HomeActivity homeActivity) {
        homeActivity.logout();
    }

    public final void logout() {
        // Finishes this activity and the ones below it in the same task before opening the login
        // screen, so back cannot return to the dashboard.
        ActivityCompat.finishAffinity(this);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public static void handleDownloadResponse(HomeActivity homeActivity, DownloadResponse downloadResponse) {
        homeActivity.applyDownloadResponse(downloadResponse);
    }

    public static void handleUploadResponse(HomeActivity homeActivity, UploadResponse uploadResponse) {
        homeActivity.applyUploadResponse(uploadResponse);
    }

    public final void applyDownloadResponse(DownloadResponse downloadResponse) {
        // A blank message counts as a failure even when the code was "200". In that case nothing
        // is stored.
        if (downloadResponse.getMessage() == null || downloadResponse.getMessage().isEmpty()) {
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
            return;
        }
        // Loads side effects that have not been uploaded yet. showSideEffects receives them and
        // uploads them.
        new LoadPendingSideEffectsTask(this)
                .execute();
        // The vaccine list is overwritten only when it is non-empty. An empty list keeps the
        // earlier stored value.
        if (downloadResponse.getVaccinationList() != null && downloadResponse.getVaccinationList().size() != 0) {
            String vaccineList = new Gson().toJson(downloadResponse.getVaccinationList());
            SharedPreferences sharedPreferences = getSharedPreferences("vaccineData", MODE_PRIVATE);
            SharedPreferences.Editor vaccineDataEditor = sharedPreferences.edit();
            vaccineDataEditor.putString("vaccineData", vaccineList);
            vaccineDataEditor.apply();
        }
        new SaveSchedulesAndPersonsTask(this, downloadResponse.getScheduleList(), downloadResponse.getPersonList())
                .execute();
        // The formatted population is stored under "totalReg", the key onResume reads.
        String totalRegPopulation = AppUtils.formatCount(downloadResponse.getRegisterPopulation());
        SharedPreferences totalRegPref = getSharedPreferences("totalReg", MODE_PRIVATE);
        SharedPreferences.Editor totalRegPopulated = totalRegPref.edit();
        totalRegPopulated.putString("totalReg", totalRegPopulation);
        totalRegPopulated.apply();

        String address = downloadResponse.getAddress();
        SharedPreferences addressPref = getSharedPreferences("address", MODE_PRIVATE);
        SharedPreferences.Editor addressEditor = addressPref.edit();
        addressEditor.putString("address", address);
        addressEditor.apply();

        // Both batch lists share the "batch_no_list" preferences file under different keys. Each
        // one is replaced only when it is non-empty.
        if (downloadResponse.getBatchList() != null && downloadResponse.getBatchList().size() > 0) {
            String jsonBatchNoList = new Gson().toJson(downloadResponse.getBatchList());
            SharedPreferences preferences2 = getSharedPreferences("batch_no_list", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor22 = preferences2.edit();
            editor22.putString("batch_no_list", jsonBatchNoList);
            editor22.apply();
        }

        if (downloadResponse.getVaccinationBatchList() != null && downloadResponse.getVaccinationBatchList().size() > 0) {
            String jsonBatchNoList = new Gson().toJson(downloadResponse.getVaccinationBatchList());
            SharedPreferences preferences2 = getSharedPreferences("batch_no_list", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor22 = preferences2.edit();
            editor22.putString("vaccine_batch_no_list", jsonBatchNoList);
            editor22.apply();
        }

        if (downloadResponse.getSideEffectList() != null && downloadResponse.getSideEffectList().size() > 0) {
            String jsonSideEffectList = new Gson().toJson(downloadResponse.getSideEffectList());
            SharedPreferences preferences2 = getSharedPreferences("side_effect_list", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor22 = preferences2.edit();
            editor22.putString("side_effect_list", jsonSideEffectList);
            editor22.apply();
        }

        // Updates the views at once, because onResume will not reload while shouldRefresh is
        // false.
        regPopulationText.setText(AppUtils.formatCount(downloadResponse.getRegisterPopulation()));
        addressText.setText(downloadResponse.getAddress());
    }

    public final void applyUploadResponse(UploadResponse uploadResponse) {
        if (uploadResponse.getMessage() == null || uploadResponse.getMessage().isEmpty()) {
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
            return;
        }

        // Persons returned by the server are saved locally. This happens only when the list is
        // non-empty.
        if (uploadResponse.getPersonList() != null && uploadResponse.getPersonList().size() != 0) {
            new SavePersonsTask(this, uploadResponse.getPersonList())
                    .execute();
        }

        // A successful upload always ends with a full download, so the stored lists and counts are
        // refreshed.
        downloadRecords();
    }

    public final void downloadRecords() {
        if (!AppUtils.isConnected(this)) {
            AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
            return;
        }
        // DownloadDataTask takes, in order, the mobile number, the user id, the Base64 password
        // and the source "mobile".
        Object[] params = new Object[4];
        // user must already be set from the stored JSON by onResume. Otherwise this line throws.
        params[0] = user.getMobileNumber();
        params[1] = user.getUserId();
        // Base64.DEFAULT appends a line break, which the outer trim removes.
        params[2] = android.util.Base64.encodeToString(user.getPassword().trim().getBytes(), android.util.Base64.DEFAULT).trim();
        params[3] = "mobile";
        // The dialog is dismissed by syncListener when the response arrives.
        ProgressDialogHelper.getInstance().show(this);
        new DownloadDataTask(syncListener, this).execute(params);
    }

    /**
     * Shared by downloads and uploads. The pin and search callbacks are not used on this screen.
     */
    public ApiResponseListener syncListener = new ApiResponseListener() {
        @Override
        public void onDownloaded(DownloadResponse downloadResponse) {
            ProgressDialogHelper.getInstance().dismiss();

            // Code "200" means success. Code "1000" or a blank message shows the generic alert.
            // Any other code shows the server's message.
            if (downloadResponse.getCode().equalsIgnoreCase("200")) {
                handleDownloadResponse(HomeActivity.this, downloadResponse);
            } else {
                if (downloadResponse.getCode().equalsIgnoreCase("1000") || downloadResponse.getMessage() == null || downloadResponse.getMessage().isEmpty()) {
                    AppUtils.showAlert(HomeActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
                    return;
                }
                AppUtils.showAlert(HomeActivity.this, "Alert", downloadResponse.getMessage());
            }
        }

        @Override
        public void onPinVerified(VerifyPinReponse verifyPinReponse) {

        }

        @Override
        public void onSearched(SearchResponse serachResponse) {

        }

        @Override
        public void onUploaded(UploadResponse response) {
            ProgressDialogHelper.getInstance().dismiss();
            if (response.getCode().equalsIgnoreCase("200")) {
                handleUploadResponse(HomeActivity.this, response);
            } else {
                if (response.getCode().equalsIgnoreCase("1000") || response.getMessage() == null || response.getMessage().isEmpty()) {
                    AppUtils.showAlert(HomeActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
                    return;
                }
                AppUtils.showAlert(HomeActivity.this, "Alert", response.getMessage());
            }
        }
    };

    /**
     * Opened from the invalid-batch alert in showSearchResults so the user can correct those
     * records.
     */
    public FinishDialog.Listener invalidBatchListener = new FinishDialog.Listener() {
        @Override
        public void onConfirm() {
            Intent intent = new Intent(HomeActivity.this, InvalidBatchActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void showPersons(List<PersonModel> list) {
        // The user is read again from the stored JSON instead of the user field. An empty UserDTO
        // is the fallback, and getPassword on it is then dereferenced.
        if (list.size() != 0) {
            String jsonUser = AppUtils.getUserJson(this);
            UserDTO currentUser = new UserDTO();
            if (jsonUser != null && !jsonUser.isEmpty())
                currentUser = new Gson().fromJson(jsonUser, UserDTO.class);

            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.setUserId(currentUser.getUserId());
            uploadRequest.setStaffId(currentUser.getStaffId());
            uploadRequest.setUserMobileNumber(currentUser.getMobileNumber());
            uploadRequest.setLatitute(AppUtils.getLatitude(this));
            uploadRequest.setLongitute(AppUtils.getLongitude(this));
            uploadRequest.setSource("mobile");
            uploadRequest.setPassword(android.util.Base64.encodeToString(currentUser.getPassword().trim().getBytes(), android.util.Base64.DEFAULT).trim());
            uploadRequest.setPersonList(list);
            // The connection is checked only after the request is built. When there is no
            // connection, nothing is sent and no dialog is shown.
            if (!AppUtils.isConnected(this)) {
                AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
                return;
            }
            ProgressDialogHelper.getInstance().show(this, "Data syncing in progress...");
            Object[] params = new Object[1];
            params[0] = uploadRequest;
            new UploadDataTask(syncListener, this).execute(params);
        } else {
            // With nothing to upload, an automatic run goes straight to downloadRecords. A run
            // started from the upload icon only reports that the app is in sync.
            if (!uploadTriggered)
                this.downloadRecords();
            else
                AppUtils.showAlert(this, "Alert", "Application is already synced.");
        }
    }

    @Override
    public void showEmpty() {
        // Having nothing to show leads to loading the records whose upload failed.
        new LoadFailedUploadsTask(this).execute();
    }

    @Override
    public void showCount(Integer count) {
        // The Integer is unboxed, so a null count would throw. Only a count of exactly zero loads
        // persons, which then arrive in showPersons.
        if (count == 0) {
            new LoadPersonsByFlagTask(this, false).execute();
        }
    }

    @Override
    public void showSearchResults(List<PersonModel> personList) {
        // An empty list means every record went through. Otherwise the user is told that some
        // records have invalid batch numbers and is sent to InvalidBatchActivity.
        if (personList.size() == 0) {
            AppUtils.showAlert(this, "Alert", "Application is already synced.");
        } else {
            ProgressDialogHelper.getInstance().showAlert(this, getString(R.string.alert_dialog_label_icon_type_error), "Alert", "Few records are not uploaded due to invalid batch no. Please fix records and upload again.", getString(R.string.ok), invalidBatchListener);
        }
    }

    @Override
    public void refresh() {

    }


    @Override
    public void showScheduleCounts(ScheduleCountsModel scheduleCounts) {
        // A null model shows zeros instead of keeping older counts.
        if (scheduleCounts != null) {
            registeredCountText.setText(String.valueOf(scheduleCounts.getScheduleCount()));
            vaccinatedCountText.setText(String.valueOf(scheduleCounts.getVaccinatedCount()));
            pendingCountText.setText(String.valueOf(scheduleCounts.getPendingCount()));
        } else {
            registeredCountText.setText("0");
            vaccinatedCountText.setText("0");
            pendingCountText.setText("0");
        }
    }

    @Override
    public void showSideEffect(PersonSideEffectDTO personSideEffect) {

    }

    public ConfirmationDialog.Listener logoutDialogListener = new ConfirmationDialog.Listener() {
        @Override
        public void onConfirm() {
            logoutUser(HomeActivity.this);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Ignores the flag. It reloads today's counts and the schedule list, like the end of onResume.
     */
    @Override
    public void setLoading(boolean loading) {
        String date = new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH).format(new Date());
        new LoadScheduleCountsTask(this, date)
                .execute();

        new LoadAllSchedulesTask(this)
                .execute();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void showSideEffects(List<PersonSideEffectDTO> personSideEffectDTOS) {
        if (personSideEffectDTOS != null && personSideEffectDTOS.size() != 0) {

            // Side effects are uploaded only with a connection and a loaded user. If user is null,
            // the call does nothing and no alert is shown.
            if (!AppUtils.isConnected(HomeActivity.this)) {
                AppUtils.showAlert(HomeActivity.this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
                return;
            }
            if (user != null) {
                ProgressDialogHelper.getInstance().show(HomeActivity.this);
                UploadSideEffectRequest uploadSideEffectRequest = new UploadSideEffectRequest();
                uploadSideEffectRequest.setUserId(user.getUserId());
                uploadSideEffectRequest.setUserMobileNumber(user.getMobileNumber());
                uploadSideEffectRequest.setPassword(android.util.Base64.encodeToString(user.getPassword().trim().getBytes(), android.util.Base64.DEFAULT).trim());
                uploadSideEffectRequest.setLatitute(AppUtils.getLatitude(HomeActivity.this));
                uploadSideEffectRequest.setLongitute(AppUtils.getLongitude(HomeActivity.this));
                uploadSideEffectRequest.setStaffId(user.getStaffId());
                uploadSideEffectRequest.setPersonList(personSideEffectDTOS);
                Object[] params = new Object[1];
                params[0] = uploadSideEffectRequest;
                // The response arrives in uploadSideEffectListener.
                new UploadSideEffectTask(uploadSideEffectListener, HomeActivity.this).execute(params);
            }
        }
    }

    public UploadSideEffectListener uploadSideEffectListener = new UploadSideEffectListener() {
        @Override
        public void onUploadSideEffect(UploadSideEffectResponse uploadResponse) {
            ProgressDialogHelper.getInstance().dismiss();
            // The dialog is always dismissed. Any code other than "200" is ignored without an
            // alert.
            if (uploadResponse.getCode().equalsIgnoreCase("200")) {
                handleSideEffectResponse(HomeActivity.this, uploadResponse);
            }
        }
    };

    public static void handleSideEffectResponse(HomeActivity homeActivity, UploadSideEffectResponse uploadResponse) {
        homeActivity.applySideEffectResponse(uploadResponse);
    }

    public final void applySideEffectResponse(UploadSideEffectResponse uploadResponse) {
        // Only the persons the server sent back have their side-effect flags updated locally.
        if (uploadResponse.getPersonList() != null && uploadResponse.getPersonList().size() != 0) {
            new UpdateSideEffectFlagsTask(this, uploadResponse.getPersonList())
                    .execute();
        }
    }
}
