/*
 * Drives the vaccination flow through the real activities against a local ApiServer loaded from
 * stubs/apiserver/data.json. It covers home download and upload, search outcomes, the code check,
 * giving a vaccine, saving offline, adverse effects and fixing rejected uploads. Before each test
 * two singletons are reset, the server is started, the URL property is set and the user is stored.
 * After each test the serial AsyncTask queue is drained and the server is stopped. Helpers chain
 * screens by building each activity from the Intent the previous one started, and waitFor polls
 * until background work is done.
 */
package pk.gov.elsatix.immunization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.schedule.api.ProgressDialogHelper;
import pk.gov.elsatix.immunization.activity.AdverseEffectsActivity;
import pk.gov.elsatix.immunization.activity.GiveVaccineActivity;
import pk.gov.elsatix.immunization.activity.HomeActivity;
import pk.gov.elsatix.immunization.activity.InjectionActivity;
import pk.gov.elsatix.immunization.activity.InvalidBatchActivity;
import pk.gov.elsatix.immunization.activity.InvalidBatchGiveVaccineActivity;
import pk.gov.elsatix.immunization.activity.ScheduleCitizenActivity;
import pk.gov.elsatix.immunization.activity.SearchActivity;
import pk.gov.elsatix.immunization.activity.VerifySMSCodeActivity;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonModel;

/** The vaccination jobs through the real screens against the API server stand-in, as a logged-in vaccinator. */
@RunWith(RobolectricTestRunner.class)
public class VaccinationJobsTest {
    /**
     * User JSON template in which %s takes the PIN, so login can store a PIN the server refuses.
     */
    static final String USER = "{\"firstName\":\"Ayesha\",\"lastName\":\"Khan\",\"mobileNumber\":\"03001234567\","
            + "\"userId\":\"101\",\"staffId\":\"5001\",\"password\":\"%s\"}";
    final Application app = RuntimeEnvironment.getApplication();
    ApiServer server;

    @Before
    public void loggedIn() throws Exception {
        // Both singletons are cleared so no database or progress dialog carries over from an
        // earlier test; the waits below treat a null progressDialog as the end of loading.
        AppDatabase.instance = null;
        ProgressDialogHelper.instance = null;
        server = ApiServer.start(0, "stubs/apiserver/data.json");
        System.setProperty("immunization.api.url", "http://localhost:" + server.port() + "/");
        // PIN 1234 is accepted by the server, while searchFailuresAlertAndCloseTheScreen stores
        // 9999 to get a refusal.
        login("1234");
    }

    /** Lets the screens' queued background work end before the next test. */
    @After
    public void stopServer() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch counts down only after
        // every earlier queued task has finished; the ten-second cap keeps a stuck task from
        // hanging the run.
        CountDownLatch idle = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
        idle.await(10, TimeUnit.SECONDS);
        server.stop();
    }

    @Test
    public void homeShowsTheUserAndDownloadsTheHealthUnitsData() {
        // home() waits until the schedules, the counts and the end of loading are in place, so
        // everything checked here is already filled.
        HomeActivity home = home();
        assertEquals("Ayesha Khan", home.nameText.getText().toString());
        assertEquals(date(0), home.dateText.getText().toString());
        // Registered, vaccinated and pending for today: 2 registered with 0 vaccinated leaves 2
        // pending, while the unit's whole registered population is 7.
        assertEquals(Arrays.asList("2", "0", "2"), Arrays.asList(home.registeredCountText.getText().toString(),
                home.vaccinatedCountText.getText().toString(), home.pendingCountText.getText().toString()));
        assertEquals("7", home.regPopulationText.getText().toString());
        assertEquals("BHU Shadman, Jail Road, Lahore", home.addressText.getText().toString());
        // Row texts in tree order are the label, the date and the count, with today's schedule
        // first and the one three days on second.
        assertEquals(Arrays.asList("Current Schedule", date(0), "2"), row(home.recyclerView, 0));
        assertEquals(Arrays.asList("Upcoming Schedule", date(3), "1"), row(home.recyclerView, 1));
        // The home load also stores side effects, batch numbers and the vaccine list in
        // SharedPreferences, and later screens read them from there.
        assertTrue(pref("side_effect_list", "side_effect_list").contains("Headache"));
        assertTrue(pref("batch_no_list", "vaccine_batch_no_list").contains("CS-2001"));
        assertTrue(pref("vaccineData", "vaccineData").contains("CanSino"));

        // A fresh login has nothing waiting for upload, so upload only reports that the app is
        // synced.
        home.uploadImageView.performClick();
        waitFor(() -> "Application is already synced.".equals(message()));
    }

    @Test
    public void homeSearchFieldFormatsTheCnicAndChecksItsLength() {
        HomeActivity home = home();
        // Twelve digits fail the length check; appending the thirteenth makes the field format
        // itself as 5-7-1 digits with dashes, and that dashed text is what SearchActivity
        // receives.
        home.searchEditText.setText("352010000000");
        home.searchImageView.performClick();
        assertEquals("Please enter correct CNIC Number.", message());
        home.searchEditText.append("3");
        assertEquals("35201-0000000-3", home.searchEditText.getText().toString());
        home.searchImageView.performClick();
        Intent search = next(home);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("35201-0000000-3", search.getStringExtra("cnic"));
    }

    @Test
    public void searchShowsTheCitizensStateByCode() {
        // In the server data each of these CNICs holds one state: 9 is unknown, 4 is scheduled
        // three days on, 5 has a next dose in 14 days, 6 is two days overdue, 7 is already
        // vaccinated and 3 is due today.
        SearchActivity notFound = search("35201-9999999-9");
        assertEquals(Arrays.asList("Not Verified", "No record found against the provided number.", "Back to Home"),
                texts(notFound.verifiedText, notFound.errorText, notFound.giveVaccineButton));
        SearchActivity later = search("35201-0000000-4");
        assertEquals(Arrays.asList("Schedule Date", date(3), "Back to Home"), texts(later.dueDateLabel, later.dateText, later.giveVaccineButton));
        // A scheduled citizen can still report adverse effects, so that button is shown.
        assertEquals(View.VISIBLE, later.adverseEffectButton.getVisibility());
        SearchActivity nextDose = search("35201-0000000-5");
        assertEquals(Arrays.asList("Due Date", date(14), "The next dose is due on " + date(14) + "."),
                texts(nextDose.dueDateLabel, nextDose.dateText, nextDose.errorText));
        SearchActivity late = search("35201-0000000-6");
        assertEquals(Arrays.asList("CNIC Verified", date(-2)), texts(late.verifiedText, late.dateText));
        // An overdue date is shown in red, and vaccination is still allowed.
        assertEquals(app.getColor(R.color.redColor), late.dateText.getCurrentTextColor());
        assertTrue(late.canGiveVaccine);
        SearchActivity vaccinated = search("35201-0000000-7");
        assertEquals("Provided Citizen number has already been vaccinated on " + date(-1), vaccinated.errorText.getText().toString());
        assertEquals(View.VISIBLE, vaccinated.adverseEffectButton.getVisibility());

        SearchActivity due = search("35201-0000000-3");
        assertEquals(Arrays.asList("35201-0000000-3", "CNIC Verified", date(0)), texts(due.cnicsText, due.verifiedText, due.dateText));
        // Give vaccine opens the code screen with the person, whose otp 3333 comes from the
        // server's answer.
        due.giveVaccineButton.performClick();
        Intent code = next(due);
        assertEquals(VerifySMSCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("3333", ((PersonModel) code.getSerializableExtra("person")).getOtp());
    }

    @Test
    public void aSearchAnswerWithoutAPersonLeavesOnlyBackToHome() throws Exception {
        server.stop();
        // This subclass answers as usual but removes personDTO from every reply; it reuses the
        // same data on a new free port.
        server = new ApiServer(server.data, 0) {
            @Override
            public synchronized Map<String, Object> answer(String endpoint, JsonObject request) {
                Map<String, Object> reply = super.answer(endpoint, request);
                reply.remove("personDTO");
                return reply;
            }
        };
        // The inner server is started directly, and the URL property is pointed at it before the
        // search runs.
        server.server.start();
        System.setProperty("immunization.api.url", "http://localhost:" + server.port() + "/");
        SearchActivity due = search("35201-0000000-3");
        // Without a person the screen only shows the due message, and Give Vaccine falls back to
        // closing the screen.
        assertEquals("The citizen is due for vaccination today.", message());
        due.giveVaccineButton.performClick();
        assertTrue(due.isFinishing());
    }

    @Test
    public void searchAsksAboutOtherUnitsAndUnscheduledCitizens() {
        SearchActivity elsewhere = search("35201-0000000-2");
        // A citizen scheduled at another unit gets four message lines and a Yes/No choice.
        assertEquals(Arrays.asList("The citizen is scheduled at RHC Raiwind.", "Schedule date: " + date(0) + ".",
                "Do you want to vaccinate the citizen at your health unit?", app.getString(R.string.search_info_text)),
                texts(elsewhere.message1Text, elsewhere.message2Text, elsewhere.message3Text, elsewhere.message4Text));
        assertEquals(View.VISIBLE, elsewhere.yesNoLayout.getVisibility());
        // Yes sends a request in the background that makes the server issue a code for the
        // citizen's number; that code becomes the person's otp on the code screen.
        elsewhere.yesButton.performClick();
        waitFor(() -> shadowOf(elsewhere).peekNextStartedActivity() != null);
        Intent code = next(elsewhere);
        assertEquals(VerifySMSCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(server.lastCode("03122222222"), ((PersonModel) code.getSerializableExtra("person")).getOtp());

        SearchActivity unscheduled = search("35201-0000000-1");
        assertEquals("The citizen is not scheduled for vaccination. Do you want to schedule the citizen?", unscheduled.message1Text.getText().toString());
        // For an unscheduled citizen, Yes opens scheduling at once with the dashed CNIC and the
        // name.
        unscheduled.yesButton.performClick();
        Intent schedule = next(unscheduled);
        assertEquals(ScheduleCitizenActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(Arrays.asList("35201-0000000-1", "Imran Ali"), Arrays.asList(schedule.getStringExtra("cnic"), schedule.getStringExtra("name")));
    }

    @Test
    public void searchFailuresAlertAndCloseTheScreen() throws Exception {
        // Storing PIN 9999 makes the server refuse the search; OK on the alert closes the screen.
        login("9999");
        SearchActivity refused = search("35201-0000000-3");
        assertEquals("Invalid mobile number or PIN.", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOkButton).performClick();
        assertTrue(refused.isFinishing());

        // Binding and then closing a ServerSocket on port 0 leaves a port nothing listens on, so
        // the request fails to connect and the generic technical-reasons alert appears.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("immunization.api.url", "http://localhost:" + closed.getLocalPort() + "/");
        }
        SearchActivity failed = search("35201-0000000-3");
        assertEquals("We cannot process your request for technical reasons, Please try again later.", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOkButton).performClick();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void citizenCodeOpensGiveVaccineOnlyWithThePersonsCode() {
        SearchActivity due = search("35201-0000000-3");
        due.giveVaccineButton.performClick();
        VerifySMSCodeActivity code = Robolectric.buildActivity(VerifySMSCodeActivity.class, next(due)).setup().get();
        assertEquals("35201-0000000-3", code.cnicTextView.getText().toString());
        // A code other than the person's otp shows the error and starts nothing, while the
        // person's own 3333 opens GiveVaccineActivity.
        code.codeEditText.setText("1234");
        code.loginButton.performClick();
        assertEquals(View.VISIBLE, code.errorTextView.getVisibility());
        assertEquals(null, next(code));
        code.codeEditText.setText("3333");
        code.loginButton.performClick();
        assertEquals(GiveVaccineActivity.class.getName(), next(code).getComponent().getClassName());
    }

    @Test
    public void giveVaccineShowsTheVaccineAndChecksBatchAndSerial() {
        GiveVaccineActivity give = giveVaccine("AB1234567", "4444");
        assertEquals(Arrays.asList("CanSino", "1st"), texts(give.vaccineNameTextView, give.doseNoTextView));
        // This person's vaccine has one batch, so the batch dialog offers only CS-2001.
        assertEquals(Arrays.asList("CS-2001"), give.batchDialog.items);
        // Submit checks the batch first and the serial number second, each with its own alert;
        // this vaccine requires a serial.
        submit(give, false);
        assertEquals("Please Select Batch Number.", message());
        pickBatch(give, "CS-2001");
        submit(give, false);
        assertEquals("Please Enter Serial Number.", message());
    }

    @Test
    public void giveVaccineWithALocationSavesAndUploadsTheRecord() {
        GiveVaccineActivity give = giveVaccine("35201-0000000-3", "3333");
        // This vaccine has two batches and needs no serial, so picking a batch is enough to
        // submit.
        assertEquals(Arrays.asList("SP-1001", "SP-1002"), give.batchDialog.items);
        pickBatch(give, "SP-1002");
        // Granting the permission starts a location request, and the simulated GPS fix lets the
        // save and upload go on to InjectionActivity.
        submit(give, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5204);
        fix.setLongitude(74.3587);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> shadowOf(give).peekNextStartedActivity() != null);
        InjectionActivity injection = Robolectric.buildActivity(InjectionActivity.class, next(give)).setup().get();
        assertEquals("31.5204", give.latitude);
        assertEquals(Arrays.asList("35201-0000000-3", "Vaccinated"), texts(injection.cnicText, injection.verifiedText));
        // Index 2 of the server's citizens is the one searched; after upload it has one dose and
        // the chosen batch, and no local record is left waiting for upload.
        assertEquals(Arrays.asList(1, "SP-1002"), Arrays.asList(server.data.citizens.get(2).doseCount, server.data.citizens.get(2).batchNo));
        assertEquals(0, AppDatabase.getInstance(app).getPersonDao().getPersonsByUploadStatus(false).size());
    }

    @Test
    public void giveVaccineMarksABatchTheServerRejects() {
        GiveVaccineActivity give = giveVaccine("35201-0000000-3", "3333");
        // The batch is removed from the server after the batch list was downloaded, so the list
        // still offers it and the server refuses it; the batch text turns red and no screen
        // starts.
        server.data.batches.removeIf(batch -> batch.batchNo.equals("SP-1002"));
        pickBatch(give, "SP-1002");
        // With the permission denied the submit still goes on, here ending in the server's
        // refusal.
        submit(give, false);
        waitFor(() -> "Invalid batch number. Please select valid batch number.".equals(message()));
        assertEquals(app.getColor(R.color.redColor), give.batchNoTextView.getCurrentTextColor());
        assertEquals(null, next(give));
    }

    @Test
    public void giveVaccineOfflineOffersToSyncLater() {
        GiveVaccineActivity give = giveVaccine("35201-0000000-3", "3333");
        pickBatch(give, "SP-1001");
        // A null active network makes the submit run offline; the record stays in the database
        // with upload status false, and OK on the alert moves on to InjectionActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(give, false);
        waitFor(() -> "Your record could not be synced right now. Please sync record later.".equals(message()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOkButton).performClick();
        assertEquals(InjectionActivity.class.getName(), next(give).getComponent().getClassName());
        assertEquals(1, AppDatabase.getInstance(app).getPersonDao().getPersonsByUploadStatus(false).size());
    }

    @Test
    public void adverseEffectsAreChosenCheckedAndReported() {
        // home() stores the side-effect list that the adverse effects dialog offers.
        home();
        SearchActivity vaccinated = search("35201-0000000-7");
        vaccinated.adverseEffectButton.performClick();
        AdverseEffectsActivity adverse = Robolectric.buildActivity(AdverseEffectsActivity.class, next(vaccinated)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with nothing chosen is refused; picking items 0 and 1 yields Other,Fever, and
        // because Other is among them a field for other effects appears that must be filled.
        adverse.submitButton.performClick();
        assertEquals("Please select atleast one adverse effect.", message());

        adverse.spinnerLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choices = (AlertDialog) adverse.multiSelectDialog.getDialog();
        choices.getListView().performItemClick(null, 0, 0);
        choices.getListView().performItemClick(null, 1, 1);
        choices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Other,Fever", adverse.selectedTextView.getText().toString());
        assertEquals(View.VISIBLE, adverse.otherLayout.getVisibility());
        adverse.submitButton.performClick();
        assertEquals("Enter other adverse effects.", message());

        adverse.otherEditText.setText("Rash");
        adverse.submitButton.performClick();
        // The report is stored locally under the undashed CNIC as ids 1,2 with the other text, and
        // a later search returns the same values from the server.
        waitFor(() -> "Adverse effects have been reported.".equals(message()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOkButton).performClick();
        InjectionActivity injection = Robolectric.buildActivity(InjectionActivity.class, next(adverse)).setup().get();
        assertEquals("Vaccination side effects are updated successfully", injection.descriptionText.getText().toString());
        assertEquals(Arrays.asList("1,2", "Rash"), Arrays.asList(AppDatabase.getInstance(app).getSideEffectDao()
                .getSideEffectByCnic("3520100000007").getSideEffectIds(), AppDatabase.getInstance(app).getSideEffectDao()
                .getSideEffectByCnic("3520100000007").getOtherSideEffect()));
        PersonModel reported = search("35201-0000000-7").person;
        assertEquals(Arrays.asList("1,2", "Rash"), Arrays.asList(reported.getSideEffectId(), reported.getOtherSideEffect()));
    }

    @Test
    public void screensOpenWithoutAStoredVaccineList() {
        // No vaccineData has been stored in this test, yet both vaccine screens must open and show
        // dose 1st, and the vaccine spinner keeps its Select Vaccine prompt.
        PersonModel person = new PersonModel();
        person.setCnic("3520100000003");
        person.setVaccinationId("1");
        for (Class<? extends Activity> screen : Arrays.asList(GiveVaccineActivity.class, InvalidBatchGiveVaccineActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("person", person)).setup().get();
            assertEquals("1st", ((TextView) activity.findViewById(R.id.DoseNoTextView)).getText().toString());
        }
        Intent intent = new Intent(app, ScheduleCitizenActivity.class).putExtra("cnic", "3520100000001").putExtra("national", true);
        ScheduleCitizenActivity schedule = Robolectric.buildActivity(ScheduleCitizenActivity.class, intent).setup().get();
        schedule.findViewById(R.id.vaccineSpinner).performClick();
        assertEquals("Select Vaccine", schedule.vaccineText.getText().toString());
    }

    /** Two vaccinations given offline with cached batches the server has since moved or withdrawn. */
    @Test
    public void rejectedUploadsFromHomeAreListedAndFixed() {
        // Both vaccine screens are opened first, while their downloaded batch lists still match
        // the server.
        GiveVaccineActivity sinopharm = giveVaccine("35201-0000000-3", "3333");
        GiveVaccineActivity cansino = giveVaccine("AB1234567", "4444");
        // The server is changed next: the batch at index 1 moves to vaccine id 2 and CS-2001 is
        // withdrawn. The network is switched off so both submits are stored locally.
        server.data.batches.get(1).vaccineId = "2";
        server.data.batches.removeIf(batch -> batch.batchNo.equals("CS-2001"));
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // The serial for the vaccine that needs one must survive the later fix and reach the
        // server.
        cansino.serialNoEditText.setText("SN-0002");
        for (GiveVaccineActivity give : Arrays.asList(sinopharm, cansino)) {
            pickBatch(give, give == sinopharm ? "SP-1002" : "CS-2001");
            submit(give, false);
            waitFor(() -> "Your record could not be synced right now. Please sync record later.".equals(message()));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogOkButton).performClick();
        }

        // Home is built while still offline, and the saved network info is restored before upload;
        // both stored records are then refused for their batches, and OK opens
        // InvalidBatchActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        home.uploadImageView.performClick();
        waitFor(() -> "Few records are not uploaded due to invalid batch no. Please fix records and upload again.".equals(message()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOkButton).performClick();
        ActivityController<InvalidBatchActivity> controller = Robolectric.buildActivity(InvalidBatchActivity.class, next(home)).setup();
        InvalidBatchActivity list = controller.get();
        // Waits until both refused records are listed and loading has ended; the first row shows
        // the CNIC, the batch and the server's reason.
        waitFor(() -> list.batchList.size() == 2 && ProgressDialogHelper.getInstance().progressDialog == null);
        assertEquals(Arrays.asList("3520100000003", "SP-1002", "Batch number SP-1002 is not valid for this vaccine."), row(list.recyclerView, 0));
        // Each pass fixes the top row with a new batch, SP-1001 for the first citizen and SP-1002
        // for the second. pause and resume then reload the list, so the fixed record drops out and
        // the next one moves to position 0, and row lays the list out again so that position can
        // be found.
        for (String batchNo : Arrays.asList("SP-1001", "SP-1002")) {
            list.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
            InvalidBatchGiveVaccineActivity fix = Robolectric.buildActivity(InvalidBatchGiveVaccineActivity.class, next(list)).setup().get();
            pickBatch(fix, batchNo);
            fix.submitButton.performClick();
            waitFor(() -> "Record successfully updated.".equals(message()));
            controller.pause().resume();
            waitFor(() -> ProgressDialogHelper.getInstance().progressDialog == null);
            row(list.recyclerView, 0);
        }
        // With both records fixed the empty-state view shows, and the server holds the new batches
        // plus the serial entered before upload.
        assertEquals(View.VISIBLE, list.noDataConstraintLayout.getVisibility());
        assertEquals(Arrays.asList("SP-1001", "SP-1002", "SN-0002"), Arrays.asList(server.data.citizens.get(2).batchNo,
                server.data.citizens.get(3).batchNo, server.data.citizens.get(3).serialNo));
    }

    // ---- helpers ----

    void login(String pin) {
        // commit writes synchronously, so the next screen built reads the new PIN.
        app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putString("userData", String.format(USER, pin)).commit();
    }

    /**
     * Two schedules, a filled pending count and no progress dialog together show that the home
     * load has finished.
     */
    HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.scheduleList.size() == 2 && !home.pendingCountText.getText().toString().isEmpty()
                && ProgressDialogHelper.getInstance().progressDialog == null);
        return home;
    }

    SearchActivity search(String cnic) {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("cnic", cnic).putExtra("national", true);
        // Waiting for the progress dialog to clear means the search answer has been applied before
        // the screen is returned.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor(() -> ProgressDialogHelper.getInstance().progressDialog == null);
        return search;
    }

    GiveVaccineActivity giveVaccine(String cnic, String code) {
        // Runs the full path to the vaccine screen: home load, search, Give Vaccine, the code
        // screen with the given code, and the screen the code check starts.
        home();
        SearchActivity search = search(cnic);
        search.giveVaccineButton.performClick();
        VerifySMSCodeActivity verify = Robolectric.buildActivity(VerifySMSCodeActivity.class, next(search)).setup().get();
        verify.codeEditText.setText(code);
        verify.loginButton.performClick();
        return Robolectric.buildActivity(GiveVaccineActivity.class, next(verify)).setup().get();
    }

    /** Submit asks for the location permission; the user grants or denies it. */
    void submit(GiveVaccineActivity give, boolean grant) {
        give.submitButton.performClick();
        // Discards any activity already started by the click, so later next calls see only what
        // follows the permission result.
        next(give);
        String[] asked = shadowOf(give).getLastRequestedPermission().requestedPermissions;
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            // Granting in the shadow as well lets the activity's own permission checks pass when
            // it goes on to request location.
            shadowOf(app).grantPermissions(asked);
        }
        // Two result entries match the two location permissions asked.
        give.onRequestPermissionsResult(1, asked, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the batch dialog, clicks the entry equal to batchNo in the ListView at child index 1
     * of the dialog view, and checks the chosen batch is shown; a batch that is absent fails that
     * check.
     */
    static void pickBatch(Activity activity, String batchNo) {
        activity.findViewById(R.id.relativeLayoutSpinner).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(batchNo)) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(batchNo, ((TextView) activity.findViewById(R.id.batchNoTextView)).getText().toString());
    }

    static List<String> texts(TextView... views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Today plus the given days in dd MMMM, yyyy, matching the app's date text, for example -2 for
     * two days ago; Calendar carries over into the month and year.
     */
    static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("dd MMMM, yyyy").format(c.getTime());
    }

    /**
     * Lays the list out into 1000 by 2000 pixels so rows are bound, then returns one row's texts
     * in tree order; a position outside the laid-out area gives a null row and so an empty list.
     */
    static List<String> row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return texts;
    }

    /**
     * Only TextViews are added, including subclasses such as buttons, and nothing inside them is
     * searched further.
     */
    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    String pref(String file, String key) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The message of the latest alert (AppUtils' AlertDialog or the app's FinishDialog). */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so a dismissed alert no longer answers a wait.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Tries the app dialog's own dialogMessage view first, then the platform AlertDialog's
        // message view.
        TextView text = dialog.findViewById(R.id.dialogMessage);
        if (text == null) {
            text = dialog.findViewById(android.R.id.message);
        }
        return text == null ? null : text.getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls up to 400 times at 20 ms (about eight seconds), idling the main looper each time;
        // an interrupt becomes an AssertionError, so callers need not declare
        // InterruptedException.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Intent next(Activity activity) {
        // Takes the next started Intent off the shadow's queue, or null when there is none; each
        // call consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
