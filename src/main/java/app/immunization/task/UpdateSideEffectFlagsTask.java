/*
 * Walks a list of side-effect records on a background thread and runs the DAO's status update once
 * for each record, passing 1 when the record is marked uploaded and 0 otherwise. Afterwards it
 * signals the side-effect view on the main thread. The constructor casts the context to that view,
 * so the context must implement it.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.db.vaccination.SideEffectDao;
import app.view.SideEffectView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonSideEffectDTO;

public class UpdateSideEffectFlagsTask extends  AsyncTask<Void, Void, Boolean> {
    public Context context;
    public SideEffectView callback;
    public List<PersonSideEffectDTO> sideEffects;

    public UpdateSideEffectFlagsTask(Context context, List<PersonSideEffectDTO> sideEffects) {
        this.context = context;
        this.sideEffects = sideEffects;
        this.callback = (SideEffectView) this.context;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // The sideEffects list must be non-null, or the loop throws. An empty list makes no DAO
        // calls.
        for(PersonSideEffectDTO sideEffect : sideEffects){
            SideEffectDao dataDao = AppDatabase.getInstance(context).getSideEffectDao();
            // The DAO call receives only the 1 or 0 taken from the record's uploaded flag; no
            // other field of the record is passed.
            dataDao.updateSideEffectStatus(sideEffect.isUploaded() ? 1 : 0);
        }

        // The method returns true whenever the loop finishes, and setRefreshing receives that
        // true.
        return true;
    }

    @Override
    public void onPostExecute(Boolean flag) {
        callback.setRefreshing(flag);
    }
}
