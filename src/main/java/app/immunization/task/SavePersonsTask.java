/*
 * Writes a batch of persons to the database on a background thread. For each person it first tries
 * to update the stored vaccination fields, and it inserts the person only when that update changed
 * no row. When the loop ends, the dashboard view is notified through onPostExecute. The
 * constructor casts the context to the dashboard view, so the context must implement it.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.db.vaccination.PersonDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonModel;

public class SavePersonsTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public DashboardView callback;
    public List<PersonModel> persons;

    public SavePersonsTask(Context context, List<PersonModel> persons) {
        this.context = context;
        this.persons = persons;
        this.callback = (DashboardView) this.context;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // The persons list must be non-null, or the loop throws. An empty list writes nothing and
        // still returns true.
        for(PersonModel person : persons){
            PersonDao updateDataDao = AppDatabase.getInstance(context).getPersonDao();
            // The value returned is the number of rows the update changed, and it is checked
            // against zero below.
            int resultInt = updateDataDao.updatePersonVaccination(
                    person.getDateVacinated(),
                    person.isUploadedStatus(),
                    person.getCitizenScheduleId(),
                    person.getBatchNo(),
                    person.getSerialNo(),
                    person.getResponseMessage(),
                    person.getUploadStatusCode(),
                    person.getSideEffectId(),
                    person.getOtherSideEffect(),
                    person.getDoseCount());

            // Nothing was updated, so the person is inserted instead
            if(resultInt == 0){
                // insertPersons takes a list, so the single person is wrapped in a one-element
                // list.
                List<PersonModel> personList = new ArrayList<>();
                personList.add(person);
                PersonDao insertDataDao = AppDatabase.getInstance(context).getPersonDao();
                insertDataDao.insertPersons(personList);
            }
        }

        // Any exception from either DAO call is not caught here.
        return true;
    }

    @Override
    public void onPostExecute(Boolean flag) {
        // A true result calls showEmpty on the view, and a false result calls refresh.
        if(flag){
            callback.showEmpty();
        }else{
            callback.refresh();
        }

    }
}
