/*
 * Counts the vaccinated, the scheduled and the still unvaccinated persons for one schedule date
 * string on a background thread. It puts the three numbers into a ScheduleCountsModel and passes
 * it to the dashboard on the main thread. The constructor casts the context to the dashboard view,
 * so the context must implement it.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import app.db.vaccination.PersonDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.ScheduleCountsModel;

public class LoadScheduleCountsTask extends AsyncTask<Void, Void, ScheduleCountsModel> {
    public Context context;
    public DashboardView callback;
    public String query;

    public LoadScheduleCountsTask(Context context, String query) {
        this.context = context;
        this.query = query;
        this.callback = (DashboardView) this.context;
    }

    @Override
    public ScheduleCountsModel doInBackground(Void... params) {
        PersonDao dataDao = AppDatabase.getInstance(context).getPersonDao();
        // Each count is its own query run with the same date string, one after another; the three
        // numbers are not read together in a single call.
        int vaccinated = dataDao.countVaccinatedByScheduleDate(query);

        PersonDao sDataDao = AppDatabase.getInstance(context).getPersonDao();
        int schedules = sDataDao.countByScheduleDate(query);

        PersonDao pDataDao = AppDatabase.getInstance(context).getPersonDao();
        int pending = pDataDao.countUnvaccinatedByScheduleDate(query);

        // The model only carries the three counts to the view.
        ScheduleCountsModel model = new ScheduleCountsModel();
        model.setVaccinatedCount(vaccinated);
        model.setScheduleCount(schedules);
        model.setPendingCount(pending);

        return model;
    }

    @Override
    public void onPostExecute(ScheduleCountsModel response) {
        callback.showScheduleCounts(response);
    }
}
