/*
 * Queries, on a background thread, the side-effect records still marked not uploaded, and hands
 * them to the context's SideEffectView when done.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.db.vaccination.SideEffectDao;
import app.view.SideEffectView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonSideEffectDTO;

/**
 * Loads side effects not yet uploaded for the SideEffectView. The context must implement it, or
 * the cast throws.
 */
public class LoadPendingSideEffectsTask  extends AsyncTask<Void, Void, List<PersonSideEffectDTO>> {
    public Context context;
    public SideEffectView callback;

    public LoadPendingSideEffectsTask(Context context) {
        this.context = context;
        // The cast happens at construction, so a context that is not a SideEffectView fails before
        // the task ever runs.
        this.callback = (SideEffectView) this.context;
    }

    @Override
    public List<PersonSideEffectDTO> doInBackground(Void... params) {
        // The database is reached through the shared AppDatabase instance, and only inside
        // doInBackground.
        SideEffectDao dataDao = AppDatabase.getInstance(context).getSideEffectDao();
        List<PersonSideEffectDTO> models =  dataDao.getSideEffectsByUploaded(false);

        return models;
    }

    @Override
    public void onPostExecute(List<PersonSideEffectDTO> sideEffects) {
        // This runs on the main thread, so the view may touch its widgets here.
        callback.showSideEffects(sideEffects);
    }
}
