/*
 * Dashboard listing four overall counters (registered, scheduled, vaccinated, pending) for the
 * logged-in user. onCreate restores the user from the JSON kept by AppUtils, shows the name and
 * today's date, wires a StatsAdapter to the shared stats list and calls loadStats. loadStats runs
 * OverallStatsTask with the user's credentials; the task reports to statsCallback, which closes
 * the progress dialog and either refills the list through showStats or shows an alert. The refresh
 * icon repeats the same request.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.immunization.adapter.StatsAdapter;
import app.schedule.api.ProgressDialogHelper;
import pk.gov.elsatix.immunization.activity.StatsListener;
import app.immunization.listener.ViewAllActivitiesClickListener;
import app.immunization.network.OverallStatsTask;

import app.util.AppUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.StatsModel;
import pk.gov.elsatix.model.StatsResponse;
import pk.gov.elsatix.model.UserDTO;

public class ViewAllActivitiesActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView scheduleRecyclerView = null;
    public TextView dateTextView = null;
    public TextView nameTextView = null;
    public ImageView backButton = null;
    public ImageView refreshImageView = null;
    public UserDTO user = null;
    /**
     * The same list instance is handed to the adapter in onCreate; showStats changes it in place
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    public List<StatsModel> stats = null;
    public StatsAdapter adapter = null;

    /**
     * The dialog is dismissed first so it closes on every outcome. Code "200" refreshes the list
     * and sets HomeActivity.shouldRefresh; "1000" or a missing or empty message gives a generic
     * alert; any other code shows the server's own message.
     */
    public StatsListener statsCallback = new StatsListener() {

        @Override
        public void onStatsResponse(StatsResponse response) {
            ProgressDialogHelper.getInstance().dismiss();
            if (response.getCode().equalsIgnoreCase("200")) {
                HomeActivity.shouldRefresh = true;
                updateStats(ViewAllActivitiesActivity.this, response);
            } else if (response.getCode().equalsIgnoreCase("1000") || response.getMessage() == null || response.getMessage().isEmpty()) {
                AppUtils.showAlert(ViewAllActivitiesActivity.this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
            } else {
                AppUtils.showAlert(ViewAllActivitiesActivity.this, "Alert", response.getMessage());
            }
        }
    };

    /**
     * Even a "200" response with a null or empty message is treated as a failure here, and the
     * list is left as it was.
     */
    public final void showStats(final StatsResponse response) {

        if (response.getMessage() == null || response.getMessage().isEmpty()) {
            AppUtils.showAlert(this, "Alert", "We cannot process your request for technical reasons, Please try again later.");
            return;
        }

        StatsModel model = new StatsModel();
        model.setName("Total Registered");
        model.setCount(response.getTotalRegistered());

        StatsModel model1 = new StatsModel();
        model1.setName("Total Scheduled");
        model1.setCount(response.getTotalSchedule());

        StatsModel model2 = new StatsModel();
        model2.setName("Total Vaccinated");
        model2.setCount(response.getTotalVaccinated());

        StatsModel model3 = new StatsModel();
        model3.setName("Total Pending");
        model3.setCount(response.getTotalPending());

        // Clearing before adding keeps exactly four rows in fixed order, however many times
        // refresh is tapped.
        stats.clear();
        stats.add(model);
        stats.add(model1);
        stats.add(model2);
        stats.add(model3);

        // refresh the list
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_view_all_activities);
        int setColor=ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(setColor);

        scheduleRecyclerView = (RecyclerView) findViewById(R.id.scheduleRecyclerView);
        dateTextView = (TextView) findViewById(R.id.dateTextView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        backButton = (ImageView) findViewById(R.id.backButton);
        refreshImageView = (ImageView) findViewById(R.id.refreshImageView);
        refreshImageView.setOnClickListener(this);

        backButton.setOnClickListener(this);

        String userString = AppUtils.getUserJson(this);
        if (userString != null && !userString.isEmpty()) {
            Gson gson = new Gson();
            user = gson.fromJson(userString, UserDTO.class);
        }

        if (user != null) {
            nameTextView.setText(user.getFirstName() + " " + user.getLastName());
        }

        // Formats with the day, the full month name and a four-digit year in the device's default
        // locale.
        SimpleDateFormat curFormater = new SimpleDateFormat("dd MMMM, yyyy");
        Date dateObj = new Date();
        String newDateStr = curFormater.format(dateObj);
        dateTextView.setText(newDateStr);

        // The list must exist before the adapter is built, because getStats() passes this same
        // reference to it.
        stats = new ArrayList<>();
        scheduleRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new StatsAdapter(this, getStats());
        adapter.listener = new ViewAllActivitiesClickListener(this);

        scheduleRecyclerView.setAdapter(adapter);

        loadStats();
    }

    /**
     * Static bridge the anonymous callback uses to reach showStats on this activity.
     */
    public static void updateStats(ViewAllActivitiesActivity activity, StatsResponse statsResponse) {
        activity.showStats(statsResponse);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.backButton) {
            this.finish();
        } else if (v.getId() == R.id.refreshImageView) {
            loadStats();
        }

    }

    public final void loadStats() {

        // With no connection only an alert is shown and no progress dialog is opened, so nothing
        // is left waiting to be dismissed.
        if (!AppUtils.isConnected(this)) {
            AppUtils.showAlert(this, getString(R.string.connection_error_title), getString(R.string.connection_error_message));
            return;
        }
        // Positional arguments for OverallStatsTask: mobile number, user ID, Base64 of the trimmed
        // password, and the literal "mobile". The outer trim removes the line break that
        // Base64.DEFAULT appends to its output.
        Object[] params = new Object[4];
        params[0] = user.getMobileNumber();
        params[1] = user.getUserId();
        params[2] = Base64.encodeToString(user.getPassword().trim().getBytes(), Base64.DEFAULT).trim();
        params[3] = "mobile";

        // Shown before execute so the callback's dismiss always has a dialog to close.
        ProgressDialogHelper.getInstance().show(this);
        new OverallStatsTask(statsCallback, this).execute(params);
    }

    public List<StatsModel> getStats() {
        return stats;
    }

}
