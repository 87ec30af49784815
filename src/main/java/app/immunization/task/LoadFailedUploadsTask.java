/*
 * Fetches the persons whose upload failed on a background thread and shows them through the
 * dashboard on the main thread.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.db.vaccination.PersonDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonModel;

/**
 * Loads only the persons from getFailedUploads and passes them to showSearchResults. The context
 * must implement DashboardView.
 */
public class LoadFailedUploadsTask extends AsyncTask<Void, Void, List<PersonModel>> {
    public Context context;
    public DashboardView callback;

    public LoadFailedUploadsTask(Context context) {
        this.context = context;
        this.callback = (DashboardView) this.context;
    }

    @Override
    public List<PersonModel> doInBackground(Void... params) {
        // The DAO is taken from the shared database instance here, off the main thread.
        PersonDao dataDao = AppDatabase.getInstance(context).getPersonDao();

        List<PersonModel> models =  dataDao.getFailedUploads();

        return models;
    }

    @Override
    public void onPostExecute(List<PersonModel> persons) {
        // Reuses the dashboard's showSearchResults to display the failed uploads.
        callback.showSearchResults(persons);
    }
}
