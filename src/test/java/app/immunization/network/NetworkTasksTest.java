/*
 * Robolectric tests for the API tasks. Each test starts a stub server on a free port with a JSON
 * data file and points the app at it through the immunization.api.url system property. It then
 * executes a task with the positional arguments its screen passes and checks the parsed reply.
 * Replies arrive through listener or a lambda callback, and both store into reply; run clears that
 * field, starts the task and polls until it is set. The tests cover sign-up and login, download
 * and statistics, search states, uploads, moving and booking citizens, and a stopped server.
 */
package app.immunization.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;
import app.schedule.api.ApiResponseListener;
import pk.gov.elsatix.model.AddCitizenScheduleResponse;
import pk.gov.elsatix.model.DownloadResponse;
import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.PersonSideEffectDTO;
import pk.gov.elsatix.model.Response;
import pk.gov.elsatix.model.ScheduleDetailResponse;
import pk.gov.elsatix.model.SearchResponse;
import pk.gov.elsatix.model.StatsResponse;
import pk.gov.elsatix.model.UploadRequest;
import pk.gov.elsatix.model.UploadResponse;
import pk.gov.elsatix.model.UploadSideEffectRequest;
import pk.gov.elsatix.model.UploadSideEffectResponse;
import pk.gov.elsatix.model.VerifyPinReponse;

/** Each API task, started with the arguments its screen builds, against the server stand-in and its data file. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {
    private static final String TODAY = new SimpleDateFormat("dd MMMM, yyyy").format(new Date());
    private static final String MOBILE = "03001234567";
    private static final String USER_ID = "101";
    /**
     * The PIN is kept Base64-encoded, the form in which every request below sends it.
     */
    private static final String PIN = encode("1234");

    private ApiServer server;
    private Context context;
    private Response reply;
    /**
     * One listener serves the four reply types, and each method only stores the reply for run to
     * pick up.
     */
    private final ApiResponseListener listener = new ApiResponseListener() {
        public void onUploaded(UploadResponse r) { reply = r; }
        public void onDownloaded(DownloadResponse r) { reply = r; }
        public void onSearched(SearchResponse r) { reply = r; }
        public void onPinVerified(VerifyPinReponse r) { reply = r; }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the bound port is read back through port() to build the URL.
        server = ApiServer.start(0, "stubs/apiserver/data.json");
        // Each test's server gets its own port, so the property is rewritten before every test.
        System.setProperty("immunization.api.url", "http://localhost:" + server.port() + "/");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signUpCodeSetsThePinThatLogsIn() throws Exception {
        String mobile = "03217654321";
        assertEquals("200", run(new RegisterTask(listener, context), mobile, "Zong").getCode());
        // A wrong code is refused with 400. After a resend, the latest code the stub sent to the
        // number, read through lastCode, is accepted.
        assertEquals("400", run(new VerifyPinTask(listener, context), mobile, "x", "device", "android").getCode());
        assertEquals("200", run(new ResendOtpTask(listener, context), mobile).getCode());
        assertEquals("200", run(new VerifyPinTask(listener, context), mobile, server.lastCode(mobile), "d", "android").getCode());
        assertEquals("200", run(new SetPasswordTask(listener, context), mobile, encode("4321")).getCode());
        // After the new PIN is set, the old PIN "1234" is refused with 401, while the new one logs
        // in below.
        assertEquals("401", run(new LoginTask(listener, context), mobile, PIN, "d").getCode());

        VerifyPinReponse login = (VerifyPinReponse) run(new LoginTask(listener, context), mobile, encode("4321"), "d");
        // The login reply carries the user's profile and the server's own today date.
        assertEquals(Arrays.asList("200", "Bilal", "102", "5002", TODAY), Arrays.asList(login.getCode(),
                login.getUserDTO().getFirstName(), login.getUserDTO().getUserId(), login.getUserDTO().getStaffId(), login.getDateToday()));
    }

    @Test
    public void anUnknownNumberGetsTheServersRefusal() throws Exception {
        // A number that is not in the data file gets a 404 reply with the server's message.
        Response refusal = run(new RegisterTask(listener, context), "03009999999", "Ufone");
        assertEquals("404", refusal.getCode());
        assertEquals("This mobile number is not registered as a vaccinator.", refusal.getMessage());
    }

    @Test
    public void downloadAndStatsCountTheVaccinatorsHealthUnit() throws Exception {
        // The arguments are mobile, user id, encoded PIN and the string "mobile".
        DownloadResponse download = (DownloadResponse) run(new DownloadDataTask(listener, context), MOBILE, USER_ID, PIN, "mobile");
        // Counts from the data file, in order: schedules, persons, vaccinations, batches,
        // vaccination-batch links, side effects and registered population.
        assertEquals(Arrays.asList(5, 6, 2, 3, 3, 4, 7), Arrays.asList(download.getScheduleList().size(), download.getPersonList().size(),
                download.getVaccinationList().size(), download.getBatchList().size(), download.getVaccinationBatchList().size(),
                download.getSideEffectList().size(), download.getRegisterPopulation()));
        assertEquals("BHU Shadman, Jail Road, Lahore", download.getAddress());
        assertEquals(true, download.getVaccinationList().get(1).isSerialNoP());

        // Statistics over the same data: 7 registered and 6 scheduled, of whom 1 is vaccinated and
        // 5 are pending, since 1 + 5 = 6.
        StatsResponse stats = (StatsResponse) run(new OverallStatsTask(r -> reply = r, context), MOBILE, USER_ID, PIN, "mobile");
        assertEquals(Arrays.asList(7, 6, 1, 5), Arrays.asList(stats.getTotalRegistered(), stats.getTotalSchedule(),
                stats.getTotalVaccinated(), stats.getTotalPending()));
    }

    @Test
    public void searchAnswersByTheCitizensState() throws Exception {
        // Each CNIC maps to the reply code the server gives for that citizen. Dashes are stripped
        // before sending, and LinkedHashMap keeps the cases in a fixed order.
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("35201-9999999-9", "204");
        codes.put("35201-0000000-1", "399");
        codes.put("3520100000002", "299");
        codes.put("3520100000003", "200");
        codes.put("3520100000004", "201");
        codes.put("3520100000005", "202");
        codes.put("3520100000006", "203");
        for (Map.Entry<String, String> c : codes.entrySet()) {
            SearchResponse found = (SearchResponse) run(new ExtendedSearchTask(listener, context), MOBILE, USER_ID, c.getKey().replaceAll("-", ""), PIN);
            // The CNIC is passed as the assertion message, so a failure names the case.
            assertEquals(c.getKey(), c.getValue(), found.getCode());
        }
        SearchResponse other = (SearchResponse) run(new ExtendedSearchTask(listener, context), MOBILE, USER_ID, "3520100000002", PIN);
        // The 299 reply's message has three parts separated by |.
        assertEquals(3, other.getMessage().split("\\|").length);
        SearchResponse vaccinated = (SearchResponse) run(new ExtendedSearchTask(listener, context), MOBILE, USER_ID, "3520100000007", PIN);
        assertNotNull(vaccinated.getPersonDTO().getDateVacinated());
        // A wrong PIN gets 401 even for a citizen the search would otherwise find.
        assertEquals("401", run(new ExtendedSearchTask(listener, context), MOBILE, USER_ID, "3520100000003", encode("9999")).getCode());
    }

    @Test
    public void uploadRecordsTheVaccinationAndRefusesAnotherVaccinesBatch() throws Exception {
        UploadRequest request = new UploadRequest();
        request.setUserMobileNumber(MOBILE);
        request.setPassword(PIN);
        request.setUserId(USER_ID);
        // Two records with different batches; the reply list gives each one its own status, in the
        // same order.
        request.setPersonList(Arrays.asList(vaccinated("3520100000003", "SP-1002"), vaccinated("AB1234567", "SP-1001")));

        UploadResponse upload = (UploadResponse) run(new UploadDataTask(listener, context), request);
        assertEquals("200", upload.getPersonList().get(0).getUploadStatusCode());
        assertEquals("400", upload.getPersonList().get(1).getUploadStatusCode());
        // The refused record carries the server's reason in its response message.
        assertEquals("Batch number SP-1001 is not valid for this vaccine.", upload.getPersonList().get(1).getResponseMessage());

        SearchResponse after = (SearchResponse) run(new ExtendedSearchTask(listener, context), MOBILE, USER_ID, "3520100000003", PIN);
        // The accepted upload is recorded: search now returns today's date-only text and a dose
        // count of 1.
        assertEquals(Arrays.asList(TODAY, 1), Arrays.asList(after.getPersonDTO().getDateVacinated(), after.getPersonDTO().getDoseCount()));
        // The refused record is still unvaccinated.
        assertNull(((SearchResponse) run(new ExtendedSearchTask(listener, context), MOBILE, USER_ID, "AB1234567", PIN)).getPersonDTO().getDateVacinated());
    }

    @Test
    public void sideEffectUploadMarksEachReportUploaded() throws Exception {
        PersonSideEffectDTO report = new PersonSideEffectDTO();
        report.setCnic("3520100000007");
        report.setSideEffectIds("2,3");
        UploadSideEffectRequest request = new UploadSideEffectRequest();
        request.setUserMobileNumber(MOBILE);
        request.setPassword(PIN);
        request.setPersonList(new ArrayList<>(Arrays.asList(report)));

        // The reply echoes the list back, with each report's uploaded flag set.
        UploadSideEffectResponse uploaded = (UploadSideEffectResponse) run(new UploadSideEffectTask(r -> reply = r, context), request);
        assertEquals("200", uploaded.getCode());
        assertEquals(true, uploaded.getPersonList().get(0).isUploaded());
    }

    @Test
    public void yesOnAnotherHealthUnitMovesTheCitizenHereWithANewCode() throws Exception {
        // An update for the citizen registered elsewhere (code 299 above). The reply carries the
        // code just sent to the citizen's number, and a new search now answers 200.
        SearchResponse moved = (SearchResponse) run(new UpdateCitizenTask(r -> reply = r, context), MOBILE, USER_ID, "3520100000002", PIN);
        assertEquals(Arrays.asList("200", server.lastCode("03122222222")), Arrays.asList(moved.getCode(), moved.getPersonDTO().getOtp()));
        assertEquals("200", run(new ExtendedSearchTask(listener, context), MOBILE, USER_ID, "3520100000002", PIN).getCode());
    }

    @Test
    public void bookingSchedulesTheCitizenTodayAndTheDetailListsIt() throws Exception {
        // The arguments are the dashed CNIC, the citizen's phone and the vaccination id "2"; the
        // booked row is for today and carries the sent code.
        AddCitizenScheduleResponse booked = (AddCitizenScheduleResponse) run(new AddCitizenScheduleTask(r -> reply = r, context),
                MOBILE, USER_ID, "35201-0000000-1", PIN, "03119999999", "zong", "2");
        PersonModel person = booked.getPersonDTO();
        assertEquals(Arrays.asList("200", TODAY, "2", server.lastCode("03119999999")),
                Arrays.asList(booked.getCode(), person.getScheduleDate(), person.getVaccinationId(), person.getOtp()));
        // Vaccination id "-1" is refused with 400.
        assertEquals("400", run(new AddCitizenScheduleTask(r -> reply = r, context), MOBILE, USER_ID, "3520100000001", PIN, "03119999999", "zong", "-1").getCode());

        // Resending the message for the booked schedule row issues a new code, and the reply
        // carries it.
        SearchResponse resent = (SearchResponse) run(new AppointmentMessageTask(r -> reply = r, context), MOBILE, USER_ID, "3520100000001", PIN,
                "03119999999", "zong", person.getCitizenScheduleId(), person.getScheduleDate());
        assertEquals(server.lastCode("03119999999"), resent.getPersonDTO().getOtp());

        // The booked person's scheduler id is the id of today's schedule, used to ask for its
        // detail.
        String todayId = String.valueOf(person.getSchedulerId());
        ScheduleDetailResponse detail = (ScheduleDetailResponse) run(new ScheduleDetailTask(r -> reply = r, context), MOBILE, USER_ID, todayId, PIN);
        // The detail lists citizens in this order, with the booked citizen first and holding the
        // phone number given at booking.
        assertEquals(Arrays.asList("3520100000001", "3520100000003", "AB1234567"), Arrays.asList(detail.getScheduleDetailList().get(0).getCitizenNumber(),
                detail.getScheduleDetailList().get(1).getCitizenNumber(), detail.getScheduleDetailList().get(2).getCitizenNumber()));
        assertEquals("03119999999", detail.getScheduleDetailList().get(0).getMobileNumber());
    }

    @Test
    public void withTheServerStoppedTheListenerGets1000() throws Exception {
        // With the server stopped, each task reports the connection failure to its callback as
        // code "1000", so reply is not left null.
        server.stop();
        assertEquals("1000", run(new LoginTask(listener, context), MOBILE, PIN, "d").getCode());
        assertEquals("1000", run(new ScheduleDetailTask(r -> reply = r, context), MOBILE, USER_ID, "1", PIN).getCode());
    }

    private Response run(AsyncTask<Object, Void, ?> task, Object... args) throws InterruptedException {
        reply = null;
        task.execute(args);
        // Waits for up to 1000 × 10 ms = 10 s, idling the main looper so callbacks posted to it
        // run. On timeout null is returned, and the caller's getCode throws NullPointerException.
        for (int i = 0; i < 1000 && reply == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    private static PersonModel vaccinated(String cnic, String batchNo) {
        PersonModel person = new PersonModel();
        person.setCnic(cnic);
        person.setBatchNo(batchNo);
        // The vaccination time includes seconds, a different pattern from TODAY; the later search
        // returns it as TODAY's date-only text.
        person.setDateVacinated(new SimpleDateFormat("dd MMMM, yyyy HH:mm:ss").format(new Date()));
        return person;
    }

    private static String encode(String pin) {
        // Base64.DEFAULT ends its output with a newline, and trim removes it, e.g. "1234" encodes
        // to "MTIzNA==".
        return Base64.encodeToString(pin.getBytes(), Base64.DEFAULT).trim();
    }
}
