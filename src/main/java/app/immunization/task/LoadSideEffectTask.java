/*
 * Looks up the side-effect record stored for one person code on a background thread and gives it
 * to the side-effect view on the main thread. The constructor casts the context to that view, so
 * the context must implement it.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import app.db.vaccination.SideEffectDao;
import app.view.SideEffectView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonSideEffectDTO;

public class LoadSideEffectTask extends AsyncTask<Void, Void, PersonSideEffectDTO> {
    public Context context;
    public SideEffectView callback;
    public String personCode;

    public LoadSideEffectTask(Context context, String personCode) {
        this.context = context;
        this.callback = (SideEffectView) this.context;
        this.personCode = personCode;
    }

    @Override
    public PersonSideEffectDTO doInBackground(Void... params) {
        SideEffectDao dataDao = AppDatabase.getInstance(context).getSideEffectDao();
        // The person code is passed to the DAO as given, and the result goes to showSideEffect
        // unchanged, so the view must handle whatever the DAO returns for an unknown code.
        PersonSideEffectDTO model =  dataDao.getSideEffectByCnic(personCode);

        return model;
    }

    @Override
    public void onPostExecute(PersonSideEffectDTO response) {
        callback.showSideEffect(response);
    }
}
