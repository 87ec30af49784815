/*
 * Inserts one person's side-effect record on a background thread and passes the outcome to the
 * side-effect view on the main thread. The constructor casts the context to that view, so the
 * context must implement it.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import app.db.vaccination.SideEffectDao;
import app.view.SideEffectView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonSideEffectDTO;

public class SaveSideEffectTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public SideEffectView callback;
    public PersonSideEffectDTO sideEffect;

    public SaveSideEffectTask(Context context, PersonSideEffectDTO sideEffect) {
        this.context = context;
        this.sideEffect = sideEffect;
        this.callback = (SideEffectView) this.context;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        SideEffectDao dataDao = AppDatabase.getInstance(context).getSideEffectDao();
        long result = dataDao.insertSideEffect(sideEffect);

        // An insert result of -1 is treated as failure, and any other value becomes true. That
        // Boolean is handed to setProgressVisible.
        return result != -1;
    }

    @Override
    public void onPostExecute(Boolean flag) {
        callback.setProgressVisible(flag);
    }
}
