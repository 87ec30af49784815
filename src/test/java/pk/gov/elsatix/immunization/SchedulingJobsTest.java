/*
 * Exercises the scheduling and report screens as a logged-in user against a local ApiServer loaded
 * from stubs/apiserver/data.json. Before each test the server is started and the app is pointed at
 * it. The AppDatabase singleton is reset, and the user and the server's vaccine list are written
 * to SharedPreferences, so every screen starts from the same state; after each test the server is
 * stopped. Server replies land off the main thread, so tests poll with waitFor, which idles the
 * main looper between sleeps. The helpers read alerts, view texts and RecyclerView rows, and
 * choose spinner items through the dialogs the spinners open.
 */
package pk.gov.elsatix.immunization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import pk.gov.elsatix.immunization.activity.ManualEntryActivity;
import pk.gov.elsatix.immunization.activity.OtherHUSEarchActivity;
import pk.gov.elsatix.immunization.activity.ScheduleCitizenActivity;
import pk.gov.elsatix.immunization.activity.ScheduleDetailActivity;
import pk.gov.elsatix.immunization.activity.ScheduledVaccineActivity;
import pk.gov.elsatix.immunization.activity.VerifySMSCodeActivity;
import pk.gov.elsatix.immunization.activity.ViewAllActivitiesActivity;
import pk.gov.elsatix.immunization.database.AppDatabase;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.ScheduleModel;
import pk.gov.elsatix.model.UserDTO;

/** The scheduling and report screens, driven as a logged-in vaccinator against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created anew for every test; its data field is edited directly to shape the answers and read
     * to check what the app sent.
     */
    private ApiServer server;

    @Before
    public void loggedInWithServer() throws Exception {
        server = ApiServer.start(0, "stubs/apiserver/data.json");
        // The app builds request URLs from this property, so it must be set before any screen is
        // built.
        System.setProperty("immunization.api.url", "http://localhost:" + server.port() + "/");
        // Clearing the static instance keeps the previous test's database object from being
        // reused, so one test's saved schedules don't show up in another.
        AppDatabase.instance = null;
        UserDTO user = new UserDTO();
        user.firstName = "Ayesha";
        user.lastName = "Khan";
        user.mobileNumber = "03001234567";
        user.userId = "101";
        user.staffId = "5001";
        user.setPassword("1234");
        // commit writes synchronously, so the user JSON is stored before any activity reads it.
        app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putString("userData", new Gson().toJson(user)).commit();
        // The vaccine list comes from the server's own data, so a vaccine picked in a screen
        // carries an id the server knows, such as 2.
        app.getSharedPreferences("vaccineData", Context.MODE_PRIVATE).edit().putString("vaccineData",
                new Gson().toJson(server.data.vaccines)).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times at 25 ms (about five seconds), idling the main looper after each sleep
     * so callbacks from background work run; the final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Message of the latest AlertDialog, or null when none was shown; waitFor compares it with
     * equals on the expected text, so a null simply reads as not yet.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text of each row's first and second view of the given ids. */
    private static List<String> rows(RecyclerView list, int first, int second) {
        // Measuring and laying out into 1000 by 5000 pixels makes the RecyclerView bind its rows
        // as children; only rows that fit in that height are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its two texts joined by a space, for example a date and a count
            // give "01 January, 2099 9".
            rows.add(((TextView) row.findViewById(first)).getText() + " " + ((TextView) row.findViewById(second)).getText());
        }
        return rows;
    }

    /**
     * Opens the spinner's dialog, reads the item strings from the ListView at child index 1 of the
     * dialog view, and clicks the item with the given text.
     */
    private static void pick(int spinner, Activity activity, String item) {
        activity.findViewById(spinner).performClick();
        ListView list = (ListView) ((android.view.ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        int position = items.indexOf(item);
        list.performItemClick(null, position, position);
    }

    @Test
    public void scheduleCitizenChecksTheEntryBooksAndResendsTheCode() throws Exception {
        // The CNIC, national flag and name arrive as extras, as a search screen would send them.
        Intent intent = new Intent(app, ScheduleCitizenActivity.class)
                .putExtra("cnic", "3520100000001").putExtra("national", true).putExtra("name", "Imran Ali");
        ScheduleCitizenActivity activity = Robolectric.buildActivity(ScheduleCitizenActivity.class, intent).setup().get();
        // Validation stops at the first failure in a fixed order: a short phone number, then no
        // operator, then no vaccine; each message appears in errorMessageText before the next
        // field is filled.
        activity.mobileNumberField.setText("0311111");
        activity.scheduleButton.performClick();
        assertEquals("Please enter correct Phone Number.", activity.errorMessageText.getText().toString());
        activity.mobileNumberField.setText("03111111112");
        activity.scheduleButton.performClick();
        assertEquals("Please Select Mobile Operator.", activity.errorMessageText.getText().toString());
        pick(R.id.relativeLayoutSpinner, activity, "Zong");
        activity.scheduleButton.performClick();
        assertEquals("Please Select Vaccine.", activity.errorMessageText.getText().toString());
        // Choosing this vaccine gives the person vaccination id 2, which is checked after booking.
        pick(R.id.vaccineSpinner, activity, "CanSino");

        // The booking completes in the background; on success the schedule button is hidden, the
        // continue layout is shown, and the person carries the CNIC, the vaccine id and the code
        // the server issued for the number.
        activity.scheduleButton.performClick();
        waitFor(() -> activity.continueLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.scheduleButton.getVisibility());
        assertEquals("3520100000001", activity.person.getCnic());
        assertEquals("2", activity.person.getVaccinationId());
        assertEquals(server.lastCode("03111111112"), activity.person.getOtp());

        // Continue hands the booked person to VerifySMSCodeActivity as a serializable extra.
        activity.continueButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifySMSCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3520100000001", ((PersonModel) next.getSerializableExtra("person")).getCnic());

        // Resend gets a new code from the server; the alert names the number and the person's otp
        // is replaced with the latest code.
        activity.resendCodeButton.performClick();
        waitFor(() -> "A new appointment code has been sent to 03111111112.".equals(alert()));
        assertEquals(server.lastCode("03111111112"), activity.person.getOtp());
    }

    @Test
    public void scheduledVaccinesRefreshListsTheSavedSchedulesByDateAndOpensARow() throws Exception {
        // A schedule saved locally with a far-future date and count 9 shows before any refresh, so
        // the first list comes from the database.
        ScheduleModel saved = new ScheduleModel();
        saved.setScheduleId(1);
        saved.setDate("01 January, 2099");
        saved.setTotalCount(9);
        AppDatabase.getInstance(app).getScheduleDao().insertSchedule(Arrays.asList(saved));
        ScheduledVaccineActivity activity = Robolectric.buildActivity(ScheduledVaccineActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 1);

        // Refresh adds the server's five schedules to the saved one, giving six rows.
        activity.refreshImageView.performClick();
        waitFor(() -> activity.adapter.getItemCount() == 6);
        LocalDate today = LocalDate.now();
        List<String> expected = new ArrayList<>();
        // Each pair is a day offset from today and the number of citizens the server holds for
        // that day; for example {0, 2} is today with two. Rows are in date order, with the saved
        // far-future row last.
        for (int[] dayAndTotal : new int[][]{{-2, 1}, {-1, 1}, {0, 2}, {3, 1}, {14, 1}}) {
            expected.add(today.plusDays(dayAndTotal[0]).format(ApiServer.DATE) + " " + dayAndTotal[1]);
        }
        expected.add("01 January, 2099 9");
        RecyclerView list = activity.recyclerView;
        assertEquals(expected, rows(list, R.id.textViewScheduleDate, R.id.textViewScheduleCount));

        // The third row is today's; opening it passes its schedule id, which for a server schedule
        // equals that day's epoch day, along with its formatted date.
        list.getChildAt(2).findViewById(R.id.constraintLayoutParentView).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(today.toEpochDay(), detail.getIntExtra("scheduleId", 0));
        assertEquals(today.format(ApiServer.DATE), detail.getStringExtra("date"));
    }

    @Test
    public void scheduledVaccinesSaysAllUpdatedWhenTheServerHasNone() throws Exception {
        // With no citizens on the server the refresh has nothing to add and reports that all
        // schedules are updated.
        server.data.citizens.clear();
        ScheduledVaccineActivity activity = Robolectric.buildActivity(ScheduledVaccineActivity.class).setup().get();
        activity.refreshImageView.performClick();
        waitFor(() -> "All schedules are updated.".equals(alert()));
    }

    @Test
    public void scheduleDetailListsTheCitizensOfTheSchedule() throws Exception {
        // Today's epoch day as the schedule id matches how server schedules are numbered, so the
        // server answers with today's two citizens.
        Intent intent = new Intent(app, ScheduleDetailActivity.class)
                .putExtra("scheduleId", (int) LocalDate.now().toEpochDay()).putExtra("date", LocalDate.now().format(ApiServer.DATE));
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.scheduleAdapter.getItemCount() == 2);
        // Each row pairs a citizen number with a mobile number; the second number is not a
        // 13-digit CNIC, so other id forms must be listed as well.
        assertEquals(Arrays.asList("3520100000003 03133333333", "AB1234567 03144444444"),
                rows(activity.scheduleRecyclerView, R.id.citizenNumberTextView, R.id.mobileNumberTextView));
    }

    @Test
    public void scheduleDetailOfAnEmptyScheduleSaysNoRecord() throws Exception {
        // Schedule 1 with its date has no citizens, which ends in the No record found alert.
        Intent intent = new Intent(app, ScheduleDetailActivity.class).putExtra("scheduleId", 1).putExtra("date", "02 January, 1970");
        Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup();
        waitFor(() -> "No record found.".equals(alert()));
    }

    @Test
    public void allActivitiesShowsTheServersTotalsAndRefreshes() throws Exception {
        // The four totals arrive from the server after setup: 7 registered and 6 scheduled, of
        // which 1 is vaccinated and 5 are pending.
        ViewAllActivitiesActivity activity = Robolectric.buildActivity(ViewAllActivitiesActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 4);
        assertEquals(Arrays.asList("Total Registered 7", "Total Scheduled 6", "Total Vaccinated 1", "Total Pending 5"),
                rows(activity.scheduleRecyclerView, R.id.textViewScheduleDate, R.id.textViewScheduleCount));

        // Adding 1200 citizens to the same health unit raises registered from 7 to 1207, which the
        // row shows with a grouping comma as 1,207.
        for (int i = 0; i < 1200; i++) {
            ApiServer.Citizen citizen = new ApiServer.Citizen();
            citizen.cnic = "x" + i;
            citizen.healthUnit = "BHU Shadman";
            server.data.citizens.add(citizen);
        }
        activity.refreshImageView.performClick();
        waitFor(() -> activity.stats.get(0).getCount() == 1207);
        assertEquals("Total Registered 1,207", rows(activity.scheduleRecyclerView, R.id.textViewScheduleDate, R.id.textViewScheduleCount).get(0));
    }

    @Test
    public void otherHealthUnitShowsItsCnicAndMessageAndManualEntryOpens() {
        Intent intent = new Intent(app, OtherHUSEarchActivity.class)
                .putExtra("cnic", "3520100000002").putExtra("message", "The citizen is scheduled at RHC Raiwind.");
        OtherHUSEarchActivity other = Robolectric.buildActivity(OtherHUSEarchActivity.class, intent).setup().get();
        // The CNIC is shown unchanged in two views and the passed message in errorText.
        assertEquals("3520100000002", text(other, R.id.textViewCnics));
        assertEquals("3520100000002", text(other, R.id.textViewCnic));
        assertEquals("The citizen is scheduled at RHC Raiwind.", text(other, R.id.errorText));

        // ManualEntryActivity opens with no extras, stays open and sets the status bar to the
        // login title colour.
        ManualEntryActivity manual = Robolectric.buildActivity(ManualEntryActivity.class).setup().get();
        assertFalse(manual.isFinishing());
        assertEquals(app.getColor(R.color.loginTitleColor), manual.getWindow().getStatusBarColor());
    }
}
