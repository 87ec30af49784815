/*
 * Loads every stored schedule on a background thread and, back on the main thread, passes the list
 * to the dashboard's showSchedules.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.db.vaccination.ScheduleDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.ScheduleModel;

/**
 * Loads all schedules and passes them to showSchedules. The context must implement DashboardView,
 * or the cast throws.
 */
public class LoadAllSchedulesTask extends AsyncTask<Void, Void, List<ScheduleModel>> {
    public Context context;
    public DashboardView callback;
    public String query;

    /**
     * Only a context is taken; it serves both to open the database and, once cast, as the view
     * that receives the result.
     */
    public LoadAllSchedulesTask(Context context) {
        this.context = context;
        this.query = query;
        this.callback = (DashboardView) this.context;
    }

    @Override
    public List<ScheduleModel> doInBackground(Void... params) {
        ScheduleDao dataDao = AppDatabase.getInstance(context).getScheduleDao();
        List<ScheduleModel> models =  dataDao.getAllSchedules();

        return models;
    }

    @Override
    public void onPostExecute(List<ScheduleModel> models) {
        // Runs on the main thread after doInBackground, so showSchedules may update views.
        callback.showSchedules(models);
    }
}
