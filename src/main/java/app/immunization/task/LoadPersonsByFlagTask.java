/*
 * Reads the persons whose upload status matches the given flag from the app database on a
 * background thread, then hands the list to the dashboard on the main thread. The constructor
 * casts the context to the dashboard view, so the context must implement it.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.db.vaccination.PersonDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonModel;

public class LoadPersonsByFlagTask extends AsyncTask<Void, Void, List<PersonModel>> {
    public Context context;
    public Boolean flag;
    public DashboardView callback;

    public LoadPersonsByFlagTask(Context context, Boolean flag) {
        this.context = context;
        this.flag = flag;
        this.callback = (DashboardView) this.context;
    }

    @Override
    public List<PersonModel> doInBackground(Void... params) {
        PersonDao dataDao = AppDatabase.getInstance(context).getPersonDao();
        List<PersonModel> models =  dataDao.getPersonsByUploadStatus(flag);

        return models;
    }

    @Override
    public void onPostExecute(List<PersonModel> response) {
        // Runs on the main thread after doInBackground returns, so the view can update its UI
        // directly with the list.
        callback.showPersons(response);
    }
}
