/*
 * Robolectric tests for the Room database tasks. Each task is executed as an AsyncTask against the
 * app's real database file. Screen is a context that implements both view interfaces and appends
 * every callback argument to a list. run waits until that list grows and returns the new entry, so
 * each test reads results in the order the callbacks arrive. Before each test the database
 * singleton is cleared, so the next task opens the database afresh. The schedule and person
 * helpers build rows that are all dated today.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.immunization.task.CountByScheduleDateTask;
import app.immunization.task.LoadFailedUploadsTask;
import app.immunization.task.LoadPendingSideEffectsTask;
import app.immunization.task.LoadPersonsByFlagTask;
import app.immunization.task.LoadScheduleCountsTask;
import app.immunization.task.LoadAllSchedulesTask;
import app.immunization.task.LoadSideEffectTask;
import app.immunization.task.SavePersonsTask;
import app.immunization.task.SaveSchedulesAndPersonsTask;
import app.immunization.task.SaveSideEffectTask;
import app.immunization.task.UpdateSideEffectFlagsTask;
import app.immunization.task.DeleteUploadedPersonsTask;
import app.view.DashboardView;
import app.view.SideEffectView;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.PersonSideEffectDTO;
import pk.gov.elsatix.model.ScheduleCountsModel;
import pk.gov.elsatix.model.ScheduleModel;

/** The app's database tasks on a real database file, each handing its result to a screen as the activities do. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {
    /**
     * Today's date in the "dd MMMM, yyyy" form the helpers store, so queries by schedule date
     * match the saved rows.
     */
    private static final String TODAY = new SimpleDateFormat("dd MMMM, yyyy").format(new Date());

    private Screen screen;

    @Before
    public void freshDatabase() {
        // Clearing the static singleton makes getInstance build a new database object for this
        // test.
        AppDatabase.instance = null;
        screen = new Screen();
    }

    @Test
    public void savedSchedulesAreListedAndTheSameIdIsReplaced() throws Exception {
        // Two schedules and one person are saved, and the task reports true.
        assertEquals(true, run(new SaveSchedulesAndPersonsTask(screen, Arrays.asList(schedule(1, 5), schedule(2, 3)),
                Collections.singletonList(person(10, "1111111111111", null, "")))));
        // Schedule id 1 is saved again with total 9 and an empty person list; the row is replaced
        // rather than added.
        run(new SaveSchedulesAndPersonsTask(screen, Collections.singletonList(schedule(1, 9)), new ArrayList<>()));
        // A null person list makes the task report false.
        assertEquals(false, run(new SaveSchedulesAndPersonsTask(screen, Collections.singletonList(schedule(1, 9)), null)));
        List<ScheduleModel> schedules = run(new LoadAllSchedulesTask(screen));
        assertEquals(2, schedules.size());
        // Two rows remain: id 1 carries the replacement total 9, and id 2 keeps its original 3.
        for (ScheduleModel s : schedules) {
            assertEquals(s.getScheduleId() == 1 ? 9 : 3, s.getTotalCount());
        }
    }

    @Test
    public void todaysPersonsGiveTheHomeCountsAndASecondSaveUpdates() throws Exception {
        // The schedule list is null, so only persons are saved: person 2 has a vaccination date
        // and person 1 has none.
        run(new SaveSchedulesAndPersonsTask(screen, null,
                Arrays.asList(person(1, "1111111111111", null, ""), person(2, "2222222222222", TODAY, ""))));
        ScheduleCountsModel counts = run(new LoadScheduleCountsTask(screen, TODAY));
        // The order is scheduled, vaccinated, pending: two persons today, one of them with a date,
        // gives 2, 1, 1, and pending = 2 − 1.
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(counts.getScheduleCount(), counts.getVaccinatedCount(), counts.getPendingCount()));

        // Saving person 1 again with a date updates its existing row, so the counts become 2, 2, 0
        // and no third person appears.
        run(new SaveSchedulesAndPersonsTask(screen, null, Collections.singletonList(person(1, "1111111111111", TODAY, ""))));
        counts = run(new LoadScheduleCountsTask(screen, TODAY));
        assertEquals(Arrays.asList(2, 2, 0), Arrays.asList(counts.getScheduleCount(), counts.getVaccinatedCount(), counts.getPendingCount()));
    }

    @Test
    public void countByCodeCountsOneDate() throws Exception {
        PersonModel otherDay = person(3, "3333333333333", null, "");
        // A third person is placed on another date, so the count for today covers only the first
        // two.
        otherDay.setScheduleDate("01 January, 2021");
        run(new SaveSchedulesAndPersonsTask(screen, null,
                Arrays.asList(person(1, "1111111111111", null, ""), person(2, "2222222222222", null, ""), otherDay)));
        assertEquals(Integer.valueOf(2), run(new CountByScheduleDateTask(screen, TODAY)));
    }

    @Test
    public void vaccinatedPersonsNotUploadedAreLoadedByFlag() throws Exception {
        PersonModel uploaded = person(3, "3333333333333", TODAY, "");
        // A vaccinated person already marked uploaded, which the flag query must leave out.
        uploaded.setUploadedStatus(true);
        run(new SaveSchedulesAndPersonsTask(screen, null,
                Arrays.asList(person(1, "1111111111111", TODAY, ""), person(2, "2222222222222", null, ""), uploaded)));
        // With flag false the query returns vaccinated persons not yet uploaded: only person 1,
        // because person 2 has no date and person 3 is already uploaded.
        List<PersonModel> persons = run(new LoadPersonsByFlagTask(screen, false));
        assertEquals(1, persons.size());
        assertEquals(1, persons.get(0).getCitizenScheduleId());

        // Home removes the uploaded rows of a past schedule date
        assertEquals(true, new DeleteUploadedPersonsTask(screen, TODAY).doInBackground());
        // doInBackground is called on the test thread so that its true return can be checked; of
        // the three rows only the uploaded one is removed, which leaves 2.
        assertEquals(2, AppDatabase.getInstance(screen).getPersonDao().countByScheduleDate(TODAY));
    }

    @Test
    public void anUploadAnsweredWith400IsListedAsFailed() throws Exception {
        run(new SaveSchedulesAndPersonsTask(screen, null,
                Arrays.asList(person(1, "1111111111111", TODAY, ""), person(2, "2222222222222", TODAY, ""))));
        // the upload's answer is saved over the stored person
        run(new SavePersonsTask(screen, Collections.singletonList(person(2, "2222222222222", TODAY, "400"))));
        // The "400" status code saved over person 2 puts that person in the failed list; person 1,
        // with an empty code, is not listed.
        List<PersonModel> failed = run(new LoadFailedUploadsTask(screen));
        assertEquals(1, failed.size());
        assertEquals("2222222222222", failed.get(0).getCnic());
    }

    @Test
    public void aSavedSideEffectIsFoundAndPendingUntilFlaggedUploaded() throws Exception {
        PersonSideEffectDTO sideEffect = new PersonSideEffectDTO();
        sideEffect.setCnic("1111111111111");
        sideEffect.setSideEffectIds("2,5");
        // The side-effect ids are stored as the same comma-separated text, "2,5".
        assertEquals(true, run(new SaveSideEffectTask(screen, sideEffect)));
        PersonSideEffectDTO found = run(new LoadSideEffectTask(screen, "1111111111111"));
        assertEquals("2,5", found.getSideEffectIds());
        // An unknown CNIC hands the screen null, and that null still counts as a new result for
        // run.
        assertNull(run(new LoadSideEffectTask(screen, "9999999999999")));
        // One saved report that is not yet uploaded counts as pending.
        assertEquals(1, ((List<?>) run(new LoadPendingSideEffectsTask(screen))).size());

        // The same object is marked uploaded and its flags are saved, which empties the pending
        // list.
        sideEffect.setUploaded(true);
        run(new UpdateSideEffectFlagsTask(screen, Collections.singletonList(sideEffect)));
        assertEquals(0, ((List<?>) run(new LoadPendingSideEffectsTask(screen))).size());
    }

    @Test
    public void aTableLackingAColumnFailsTheSchemaCheck() throws Exception {
        // Running any task first creates the database file with the full schema.
        run(new CountByScheduleDateTask(screen, TODAY));
        // The file is opened with plain SQLite so the schema can be changed without Room.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath("immunization").getPath(), null, 0);
        db.execSQL("ALTER TABLE person DROP COLUMN otherSideEffect");
        // without its identity hash Room checks the tables when it opens the database
        db.execSQL("DROP TABLE room_master_table");
        db.close();
        // Clearing the singleton again makes the next task reopen the altered file.
        AppDatabase.instance = null;
        // doInBackground runs on the test thread, so the exception thrown while Room opens the
        // database reaches assertThrows instead of a worker thread.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new CountByScheduleDateTask(screen, TODAY).doInBackground());
        // Room's validation message names the table whose columns no longer match.
        assertTrue(e.getMessage(), e.getMessage().startsWith("Migration didn't properly handle person"));
    }

    private static ScheduleModel schedule(int id, int total) {
        ScheduleModel schedule = new ScheduleModel();
        schedule.setScheduleId(id);
        schedule.setDate(TODAY);
        schedule.setTotalCount(total);
        return schedule;
    }

    /**
     * Every person is on scheduler 7 and dated today. A null dateVaccinated means not vaccinated,
     * and the status code plays the part of an upload reply.
     */
    private static PersonModel person(int citizenScheduleId, String cnic, String dateVaccinated, String uploadStatusCode) {
        PersonModel person = new PersonModel();
        person.setCitizenScheduleId(citizenScheduleId);
        person.setCnic(cnic);
        person.setSchedulerId(7);
        person.setScheduleDate(TODAY);
        person.setDateVacinated(dateVaccinated);
        person.setUploadStatusCode(uploadStatusCode);
        return person;
    }

    /** Starts the task and idles the main looper until its onPostExecute has handed the screen a result. */
    @SuppressWarnings("unchecked")
    private <T> T run(AsyncTask<Void, ?, ?> task) throws InterruptedException {
        // The index of the entry this task will add; results from earlier tasks stay in the list.
        int before = screen.results.size();
        task.execute();
        // Waits for up to 1000 × 5 ms = 5 s, idling the main looper so the task's posted
        // onPostExecute runs. On timeout, the get below throws IndexOutOfBoundsException.
        for (int i = 0; i < 1000 && screen.results.size() == before; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An unchecked cast to whatever type the caller assigns; a wrong expectation fails with
        // ClassCastException in the test.
        return (T) screen.results.get(before);
    }

    /** Stands where the Home and side-effect screens stand: it takes what the tasks hand back. */
    private static class Screen extends ContextWrapper implements DashboardView, SideEffectView {
        /**
         * Every callback argument in the order it arrived, including the booleans from loading and
         * progress calls. A task that reports loading before its result would therefore make run
         * return that boolean.
         */
        final List<Object> results = new ArrayList<>();

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        public void showCount(Integer count) { results.add(count); }
        public void showPersons(List<PersonModel> persons) { results.add(persons); }
        public void showSearchResults(List<PersonModel> persons) { results.add(persons); }
        public void showSchedules(List<ScheduleModel> schedules) { results.add(schedules); }
        public void showScheduleCounts(ScheduleCountsModel counts) { results.add(counts); }
        /**
         * A marker string, so run returns "empty" for an empty result.
         */
        public void showEmpty() { results.add("empty"); }
        public void setLoading(boolean loading) { results.add(loading); }
        public void refresh() { results.add("refresh"); }
        public void showSideEffect(PersonSideEffectDTO sideEffect) { results.add(sideEffect); }
        public void showSideEffects(List<PersonSideEffectDTO> sideEffects) { results.add(sideEffects); }
        public void setProgressVisible(boolean visible) { results.add(visible); }
        public void setRefreshing(boolean refreshing) { results.add(refreshing); }
    }
}
