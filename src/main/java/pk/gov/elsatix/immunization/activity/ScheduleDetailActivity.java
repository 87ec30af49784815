/*
 * Shows the detail rows of one schedule in a list and can export them to a spreadsheet file that
 * another app opens. onCreate reads the stored user and the schedule id and date from the intent.
 * It binds the adapter to the scheduleDetails list and asks ScheduleDetailTask for the rows; the
 * callback then refills that same list and refreshes the adapter. The download button first makes
 * sure storage read and write permissions are held, asking with request code 1 if needed.
 * downloadScheduleFile then hands the current rows and a path built from the date to
 * ExportScheduleTask, and downloadCallback opens the result through a chooser.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.google.gson.Gson;

import app.immunization.adapter.ScheduleDetailAdapter;
import app.schedule.api.ScheduleDetailCallback;
import app.schedule.api.ExportScheduleTask;
import app.schedule.api.ProgressDialogHelper;
import app.immunization.listener.ScheduleDetailClickListener;
import app.immunization.network.ScheduleDetailTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.ScheduleDetail;
import pk.gov.elsatix.model.ScheduleDetailResponse;
import pk.gov.elsatix.model.UserDTO;

public class ScheduleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton = null, downloadXlsButton = null;
    public RecyclerView scheduleRecyclerView = null;
    /**
     * The adapter holds this same list. It is cleared and refilled in place rather than replaced,
     * so the adapter keeps showing it.
     */
    public List<ScheduleDetail> scheduleDetails = null;
    public ScheduleDetailAdapter scheduleAdapter = null;
    public UserDTO user = null;
    /**
     * Date from the intent, used to build the export file path.
     */
    public String scheDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);

        int colorId = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(colorId);

        backButton = findViewById(R.id.imageViewBack);
        scheduleRecyclerView = findViewById(R.id.recyclerView);
        backButton.setOnClickListener(this);
        scheduleDetails = new ArrayList<>();

        downloadXlsButton = findViewById(R.id.imageViewDownloadXlsFile);
        downloadXlsButton.setOnClickListener(this);

        String userDetail = AppUtils.getUserJson(ScheduleDetailActivity.this);
        if (userDetail != null && !userDetail.isEmpty()) {
            Gson gson = new Gson();
            user = gson.fromJson(userDetail, UserDTO.class);
        }

        // Defaults to 0 when the intent has no scheduleId, and is sent as a string.
        int scheduleId = getIntent().getIntExtra("scheduleId", 0);
        scheDate = getIntent().getStringExtra("date");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scheduleRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts with the empty list and shows rows once the detail callback fills it.
        scheduleAdapter = new ScheduleDetailAdapter(this, getScheduleDetails());
        scheduleAdapter.listener = new ScheduleDetailClickListener(this);
        scheduleRecyclerView.setAdapter(scheduleAdapter);

        // With no stored user, no request is made and the list stays empty.
        if (user != null) {
            if (AppUtils.isConnected(this)) {
                // The task expects this order: the user's mobile number, user id, schedule id and
                // Base64 password. trim drops the newline that Base64.DEFAULT appends.
                Object[] params = {user.getMobileNumber(), user.getUserId(), String.valueOf(scheduleId), Base64.encodeToString(user.getPassword().trim().getBytes(), Base64.DEFAULT).trim()};
                ProgressDialogHelper.getInstance().show(this);
                new ScheduleDetailTask(scheduleDetailCallback, this).execute(params);
            } else
                AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewBack)
            finish();
        else if (v.getId() == R.id.imageViewDownloadXlsFile) {
            // Runtime permission checks apply only from API 23. Older versions grant permissions
            // at install time, so the export starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermissions = false;
                int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED)
                    hasPermissions = true;

                // Request code 1 must match the case in onRequestPermissionsResult, which resumes
                // the export once both permissions are granted.
                if (!hasPermissions)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                else
                    downloadScheduleFile();
            } else
                downloadScheduleFile();
        }
    }

    /**
     * Dismisses the progress dialog shown in onCreate before handling the reply.
     */
    public ScheduleDetailCallback scheduleDetailCallback = new ScheduleDetailCallback() {
        @Override
        public void onScheduleDetailResponse(ScheduleDetailResponse response) {
            ProgressDialogHelper.getInstance().dismiss();
            // Code 1000 always gets the generic technical alert, even when a message is present.
            // Other non-200 codes show the server's message when there is one.
            if (response.getCode().equalsIgnoreCase("200"))
                processScheduleDetailResponse(response);
            else if (!response.getCode().equalsIgnoreCase("1000") && response.getMessage() != null && !response.getMessage().isEmpty())
                AppUtils.showAlert(ScheduleDetailActivity.this, "Alert", response.getMessage());
            else
                AppUtils.showAlert(ScheduleDetailActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
        }
    };

    public final void processScheduleDetailResponse(ScheduleDetailResponse response) {
        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
            // An empty or missing list leaves any rows already shown untouched and only reports
            // that no record was found.
            if (response.getScheduleDetailList() != null && response.getScheduleDetailList().size() != 0) {
                scheduleDetails.clear();
                scheduleDetails.addAll(response.getScheduleDetailList());
                scheduleAdapter.notifyDataSetChanged();
            } else {
                AppUtils.showAlert(this, "Alert", "No record found.");
            }
        } else
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
    }

    public List<ScheduleDetail> getScheduleDetails() {
        return scheduleDetails;
    }

    public ExportScheduleTask.ExportCallback downloadCallback = new ExportScheduleTask.ExportCallback() {
        @Override
        public void onExportFailed() {
            ProgressDialogHelper.getInstance().dismiss();
            AppUtils.showAlert(ScheduleDetailActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
        }

        @Override
        public void onFileExported(File excelFile) {
            ProgressDialogHelper.getInstance().dismiss();
            openExcelFile(excelFile);
        }
    };

    public final void downloadScheduleFile() {
        // Exports whatever rows are loaded now, which is an empty list if the detail request has
        // not returned yet.
        List<ScheduleDetail> data = scheduleDetails;
        String filePath = null;
        try {
            // A failure while building the path is shown as an alert. filePath then stays null, so
            // no export task starts.
            filePath = AppUtils.getExportFilePath(scheDate);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(ScheduleDetailActivity.this, "Alert", e.getMessage());
        }

        if(filePath != null) {
            Object[] params = {filePath, data};
            ProgressDialogHelper.getInstance().show(this);
            new ExportScheduleTask(ScheduleDetailActivity.this, downloadCallback).execute(params);
        }
    }

    public final void openExcelFile(File excelFile) {
        // A missing or empty file is ignored and no alert is shown.
        if (excelFile != null && excelFile.exists() && excelFile.length() > 0) {
            String filename = excelFile.getAbsolutePath();
            File file = new File(filename);

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // From API 24 a file URI passed to another app throws. So a content URI from
            // FileProvider is used, with authority package name plus .provider, and read access is
            // granted on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(ScheduleDetailActivity.this, getPackageName() + ".provider", file);
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");

            // A chooser is started instead of the intent itself, so the user picks the viewer each
            // time.
            Intent chooser = Intent.createChooser(intent, "Open File");
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // No app can open the file: open the Excel app's store page instead
                Intent redirectIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.microsoft.office.excel"));
                startActivity(redirectIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            switch (requestCode) {
                case 1: {
                    Map<String, Integer> perms = new HashMap<>();

                    // Both permissions start as granted and are overwritten by the results that
                    // arrive, so a permission missing from the result counts as granted.
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // Both permissions must be granted to continue the export. A denial of either
                    // shows the settings hint instead.
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        downloadScheduleFile();
                    else
                        AppUtils.showAlert(ScheduleDetailActivity.this, "Permission Access", "To view schedule detail permission need to be granted. Enable permission from settings or try again");
                }
                break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
