/*
 * Shows the people whose uploads failed and lists them in a vertical RecyclerView through
 * PersonAdapter, with an InvalidBatchListener attached to the adapter. onResume shows the shared
 * progress dialog and starts LoadFailedUploadsTask. Results come back through the DashboardView
 * callback showSearchResults, which dismisses that dialog, refills the shared list and switches
 * between the list and the no-data layout. The other DashboardView callbacks do nothing on this
 * screen.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.immunization.adapter.PersonAdapter;
import app.immunization.listener.InvalidBatchListener;
import app.immunization.task.LoadFailedUploadsTask;
import app.schedule.api.ProgressDialogHelper;
import app.view.DashboardView;

import java.util.ArrayList;
import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.ScheduleCountsModel;
import pk.gov.elsatix.model.ScheduleModel;

public class InvalidBatchActivity extends AppCompatActivity implements View.OnClickListener, DashboardView {
    public RecyclerView recyclerView = null;
    /**
     * Handed to the adapter in onCreate; showSearchResults clears and refills this same instance
     * instead of assigning a new list, so the adapter keeps working on the object it was given.
     */
    public List<PersonModel> batchList = new ArrayList<>();
    public PersonAdapter adapter = null;
    public ImageView backButton = null;
    public ConstraintLayout noDataConstraintLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invalid_batch);
        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        backButton = (ImageView)findViewById(R.id.imageViewBack);
        backButton.setOnClickListener(this);
        noDataConstraintLayout = (ConstraintLayout) findViewById(R.id.noDataConstraintLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PersonAdapter(this, batchList);
        adapter.listener = new InvalidBatchListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume, rather than once in onCreate, rebuilds the list whenever the
        // user comes back to this screen; the dialog stays up until showSearchResults dismisses
        // it.
        ProgressDialogHelper.getInstance().show(this);
        LoadFailedUploadsTask loadFailedUploadsTask = new LoadFailedUploadsTask(this);
        loadFailedUploadsTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewBack) {
            finish();
        }
    }

    @Override
    public void showPersons(List<PersonModel> persons) {

    }

    @Override
    public void showSchedules(List<ScheduleModel> schedules) { }

    @Override
    public void showCount(Integer integer) { }

    @Override
    public void showSearchResults(List<PersonModel> persons) {
        ProgressDialogHelper.getInstance().dismiss();
        batchList.clear();
        batchList.addAll(persons);
        // tell the adapter its data set changed
        adapter.notifyDataSetChanged();

        // With an empty result the no-data layout is shown in place of the list; INVISIBLE rather
        // than GONE keeps the list's space in the layout.
        if (batchList.size() == 0) {
            noDataConstraintLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        else {
            noDataConstraintLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showScheduleCounts(ScheduleCountsModel scheduleCounts) { }

    @Override
    public void showEmpty() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setLoading(boolean loading) {

    }


}
