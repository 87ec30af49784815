/*
 * Reads, off the main thread, how many persons the DAO counts for a schedule date, and shows the
 * number on the dashboard that started the task.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import app.db.vaccination.PersonDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;

/**
 * Counts persons for the schedule date in query and shows the count. The context must implement
 * DashboardView, or the cast throws.
 */
public class CountByScheduleDateTask extends AsyncTask<Void, Void, Integer> {
    public String query;
    public Context context;
    public DashboardView callback;

    public CountByScheduleDateTask(Context context, String query) {
        this.context = context;
        this.query = query;
       callback = (DashboardView) this.context;
    }

    @Override
    public Integer doInBackground(Void... params) {
        // The database is reached inside doInBackground, so the query never runs on the main
        // thread.
        PersonDao dataDao = AppDatabase.getInstance(context).getPersonDao();

        return dataDao.countByScheduleDate(query);
    }

    @Override
    public void onPostExecute(Integer count) {
        // Called on the main thread, so the dashboard may update its views here.
        callback.showCount(count);
    }
}
