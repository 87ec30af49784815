/*
 * Stores schedules and persons on a background thread, then tells the dashboard whether the save
 * worked. Schedules go in as one batch insert. Each person is inserted, and when the insert
 * returns -1 the existing row is updated instead: only its upload status if there is no
 * vaccination date, otherwise its full vaccination fields. The result is true only when the first
 * schedule result is not -1 and at least one person ends with a code other than -1. The
 * constructor casts the context, so it must implement the dashboard view.
 */
package app.immunization.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.db.vaccination.PersonDao;
import app.db.vaccination.ScheduleDao;
import app.view.DashboardView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.ScheduleModel;

public class SaveSchedulesAndPersonsTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public DashboardView callback;
    public List<ScheduleModel> schedules;
    public List<PersonModel> persons;

    public SaveSchedulesAndPersonsTask(Context context, List<ScheduleModel> schedules, List<PersonModel> persons) {
        this.context = context;
        this.schedules = schedules;
        this.persons = persons;
        this.callback = (DashboardView) this.context;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // The value starts as {0} so that the final check passes when there are no schedules. When
        // schedules exist, it is replaced by the DAO's results, and only the first element is
        // checked later.
        long[] scheduleResult = {0};
        if(schedules != null && schedules.size()!=0){
            ScheduleDao dataDao = AppDatabase.getInstance(context).getScheduleDao();
            scheduleResult = dataDao.insertSchedule(schedules);
        }

        // The array has one slot per person and is sized 0 when persons is null, so it is still a
        // valid array.
        long [] longCodes = new long[persons == null ? 0 : persons.size()];
        boolean flag = false;

        if(persons !=null && persons.size() != 0){
            for(int i=0; i<persons.size() ; i++) {
                //Here Person is added in database
                PersonDao codeDataDao = AppDatabase.getInstance(context).getPersonDao();
                // A return value of -1 means the row was not inserted, which sends this person to
                // one of the updates below.
                longCodes[i] = codeDataDao.insertPerson(persons.get(i));

                //If person is not inserted it may already be there just update values
                if(longCodes[i] == -1) {
                    //No vaccination date: only the upload status is updated
                    if(persons.get(i).getDateVacinated() == null || persons.get(i).getDateVacinated().isEmpty()) {
                        PersonDao updateStatusDao =  AppDatabase.getInstance(context).getPersonDao();
                        // The boolean status is passed to the query as 1 or 0.
                        int upload = persons.get(i).isUploadedStatus() ? 1 : 0;
                        // The update's return value overwrites the -1. For example, an insert
                        // returning -1 followed by an update returning 0 leaves longCodes[i] at 0,
                        // and 0 counts as success in the flag check below.
                        longCodes[i] = updateStatusDao.updateUploadStatus(upload, persons.get(i).getResponseMessage(), persons.get(i).getUploadStatusCode(), persons.get(i).getCitizenScheduleId());
                    }else{
                        PersonDao updateVaccinationDao =  AppDatabase.getInstance(context).getPersonDao();
                        //Person is there just update it with fresh values
                        longCodes[i] = updateVaccinationDao.updatePersonVaccination(
                                persons.get(i).getDateVacinated(),
                                persons.get(i).isUploadedStatus(),
                                persons.get(i).getCitizenScheduleId(),
                                persons.get(i).getBatchNo(),
                                persons.get(i).getSerialNo(),
                                persons.get(i).getResponseMessage(),
                                persons.get(i).getUploadStatusCode(),
                                persons.get(i).getSideEffectId(),
                                persons.get(i).getOtherSideEffect(),
                                persons.get(i).getDoseCount());
                    }
                }

                // The flag turns true at the first person whose final code is not -1 and then
                // stays true. For example, final codes {-1, 5} give true, while all -1 leaves it
                // false.
                if(!flag && longCodes[i] != -1){
                    flag = true;
                }
            }
        }

        // For example, with no schedules and an empty persons list, {0}[0] != -1 holds but the
        // flag is still false, so the result is false.
        return scheduleResult[0] != -1 && flag;
    }

    @Override
    public void onPostExecute(Boolean flag) {
        // The save result is passed straight to setLoading.
        callback.setLoading(flag);
    }
}
