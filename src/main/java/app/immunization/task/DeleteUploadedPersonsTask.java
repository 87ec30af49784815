/*
 * Deletes the persons that deleteUploadedPersons selects for the schedule date in query. The DAO
 * call runs on a background thread and its int result becomes a Boolean.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import app.db.vaccination.PersonDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;

/**
 * Runs deleteUploadedPersons off the main thread. The context must implement DashboardView, or the
 * constructor's cast throws.
 */
public class DeleteUploadedPersonsTask  extends AsyncTask<Void, Void, Boolean> {
    public String query;
    public Context context;

    public DeleteUploadedPersonsTask(Context context, String query) {
        this.context = context;
        this.query = query;
        DashboardView callback = (DashboardView) this.context;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Gets the DAO from the shared database instance on the background thread, where
        // deleteUploadedPersons runs with query as its schedule date.
        PersonDao dataDao = AppDatabase.getInstance(context).getPersonDao();
        int result = dataDao.deleteUploadedPersons(query);

        // Only -1 counts as failure, so zero deleted rows still returns true.
        return result != -1;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {

    }
}
