/*
 * Shows the signed-in user's vaccination schedules in a list and lets the user pull fresh data
 * from the server. onCreate reads the stored user JSON, fills in the name and today's date, and
 * creates an empty schedules list that the adapter holds by reference. It then starts
 * LoadAllSchedulesTask, whose results reach showSchedules. Refresh sends the user's credentials to
 * DownloadDataTask, and the result comes back through responseListener. A successful download
 * stores server values in preferences and hands the schedule and person lists to
 * SaveSchedulesAndPersonsTask.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.google.gson.Gson;

import app.immunization.adapter.ScheduleAdapter;
import app.immunization.listener.ScheduledVaccineListener;
import app.immunization.network.DownloadDataTask;
import app.immunization.task.LoadAllSchedulesTask;
import app.immunization.task.SaveSchedulesAndPersonsTask;
import app.schedule.api.ApiResponseListener;
import app.schedule.api.ProgressDialogHelper;
import app.view.DashboardView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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

public class ScheduledVaccineActivity extends AppCompatActivity implements View.OnClickListener, DashboardView {
    public RecyclerView recyclerView = null;
    public TextView dateTextView = null;
    public TextView nameTextView = null;
    public ImageView backButton  = null;
    public ImageView refreshImageView = null;
    public UserDTO user= null;
    /**
     * The adapter is built with this exact list instance, and showSchedules only clears and
     * refills it in place; assigning a new list here would leave the adapter showing the old one.
     */
    public List<ScheduleModel> schedules = null;
    public ScheduleAdapter adapter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_scheduled_vaccine);
        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);

        recyclerView = (RecyclerView)findViewById(R.id.scheduleRecyclerView);
        dateTextView = (TextView)findViewById(R.id.dateTextView);
        nameTextView = (TextView)findViewById(R.id.nameTextView);
        backButton = (ImageView)findViewById(R.id.backButton);
        refreshImageView = (ImageView)findViewById(R.id.refreshImageView);

        refreshImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Gson g = new Gson();
        // With no stored JSON, user stays null and the name label is left as the layout defines
        // it.
        String json = AppUtils.getUserJson(this);
        if(json != null && !json.isEmpty()){
            user = g.fromJson(json, UserDTO.class);
        }
        if(user != null){
            nameTextView.setText(user.getFirstName() + " " + user.getLastName());
        }
        // The pattern gives a two-digit day, the full month name and a four-digit year, in the
        // device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
        String currentDateandTime = sdf.format(new Date());
        dateTextView.setText(currentDateandTime);
        // The list is created before the adapter so both share the same instance.
        schedules = new ArrayList<>();
        new LoadAllSchedulesTask(this).execute();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ScheduleAdapter(this,getSchedules());
        adapter.listener = new ScheduledVaccineListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            finish();
        } else if (v.getId() == R.id.refreshImageView) {
            // Offline taps show an alert and start no download, so no progress dialog is left
            // open.
            if (!AppUtils.isConnected(this)){
                AppUtils.showAlert(this,
                        getString(R.string.connection_error_title),
                        getString(R.string.connection_error_message));
                return;
            }else{
                // The values are passed by position: mobile number, user id, the trimmed password
                // as Base64, and the literal "mobile". The outer trim removes the line break that
                // Base64.DEFAULT appends.
                Object[] array={user.getMobileNumber(),user.getUserId(),Base64.encodeToString(user.getPassword().trim().getBytes(),Base64.DEFAULT).trim(),"mobile"};
                // The dialog opened here is dismissed first thing in onDownloaded.
                ProgressDialogHelper.getInstance().show(this);
                new DownloadDataTask(this.responseListener,this).execute(array);
            }
        }
    }

    public List<ScheduleModel> getSchedules() {
        return this.schedules;
    }


    /**
     * These DashboardView callbacks do nothing on this screen; only showSchedules and setLoading
     * act.
     */
    @Override
    public void showScheduleCounts(ScheduleCountsModel scheduleCountsModel) {

    }

    @Override
    public void showPersons(List<PersonModel> persons) {
    }

    @Override
    public void showSchedules(List<ScheduleModel> schedules) {

        // An empty result leaves the current rows on screen rather than clearing them.
        // Collections.sort orders the incoming list in place by ScheduleModel's natural ordering
        // before it is copied into the shared list.
        if(schedules.size() != 0){
            this.schedules.clear();
            Collections.sort(schedules);
            this.schedules.addAll(schedules);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showSearchResults(List<PersonModel> persons) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void showCount(Integer count) {

    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag is ignored: every call starts LoadAllSchedulesTask again, which reloads the
        // list through showSchedules.
        new LoadAllSchedulesTask(this).execute();
    }


    /**
     * Only onDownloaded acts; the upload, search and PIN callbacks are empty.
     */
    public ApiResponseListener responseListener =new ApiResponseListener() {
        @Override
        public void onDownloaded(DownloadResponse response) {
            ProgressDialogHelper.getInstance().dismiss();
            // The status code is a string compared case-insensitively. Only "200" counts as
            // success, and it sets HomeActivity.shouldRefresh before the response is processed.
            if(response.getCode().equalsIgnoreCase("200")){
                HomeActivity.shouldRefresh=true;
               handleDownloadResponse(response);


            }else{
                // A "1000" code or a missing message gets the generic technical-error text. Any
                // other failure shows the server's own message.
                if(response.getCode().equalsIgnoreCase("1000")||(response.getMessage()==null||response.getMessage().isEmpty())){
                    AppUtils.showAlert(ScheduledVaccineActivity.this,
                            "Alert",
                            "We cannot process your request for technical reasons, Please try again later.");
                }else{
                    AppUtils.showAlert(ScheduledVaccineActivity.this,
                            "Alert",
                            response.getMessage());
                }
            }
        }

        @Override
        public void onUploaded(UploadResponse response) {

        }

        @Override
        public void onSearched(SearchResponse response) {

        }

        @Override
        public void onPinVerified(VerifyPinReponse response) {

        }
    };
    /**
     * Even after a "200" code, a null or empty message is treated as failure, and nothing is
     * stored. An empty schedule list only reports that all schedules are up to date. In that case
     * the address, total and batch list are not updated either.
     */
    public final void handleDownloadResponse(DownloadResponse downloadResponse) {
        if(downloadResponse.getMessage()==null||downloadResponse.getMessage().isEmpty()){
            AppUtils.showAlert(this,"Alert","We cannot process your request for technical reasons, Please try again later.");
            return;
        }
        if (downloadResponse.getScheduleList() == null || downloadResponse.getScheduleList().size() == 0) {
            // no schedules are returned by server
            AppUtils.showAlert(this,"Alert","All schedules are updated.");
        } else {
            // The registered total and the address are written only when a non-empty address
            // arrives, so the stored values otherwise stay as they were.
            if (downloadResponse.getAddress() != null && !downloadResponse.getAddress().isEmpty()) {
                //Update total reg number in preferences.
                String total = AppUtils.formatCount(downloadResponse.getRegisterPopulation());
                // Each value is kept in its own preferences file, named the same as its key.
                SharedPreferences sharedPreferences = getSharedPreferences("totalReg", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("totalReg", total);
                editor.apply();
                //Update address in preferences.
                String address = downloadResponse.getAddress();
                sharedPreferences = getSharedPreferences("address", MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString("address", address);
                editor.apply();
            }
            //Update batch no. list in preferences.
            if (downloadResponse.getBatchList() != null) {
                // A null or empty batch list leaves the previously stored JSON untouched instead
                // of overwriting it with an empty one.
                if (downloadResponse.getBatchList().size() > 0) {
                    Gson gson = new Gson();

                    String json = gson.toJson(downloadResponse.getBatchList());
                    SharedPreferences sharedPreferences = getSharedPreferences("batch_no_list", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("batch_no_list", json);
                    editor.apply();
                }
            }
            // The person list is passed exactly as received, even if it is null.
            new SaveSchedulesAndPersonsTask(ScheduledVaccineActivity.this,
                    downloadResponse.getScheduleList(),downloadResponse.getPersonList()).execute();
        }
}
}
