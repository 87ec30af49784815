/*
 * Drives the account screens through Robolectric against a local ApiServer, which is loaded from a
 * JSON file and started fresh for each test. The server's URL reaches the app through a system
 * property. Tests type into fields, click views found by their text, and then poll the main looper
 * with waitUntil, because server replies arrive later. Helpers such as answer call the server
 * in-process to set up state a screen relies on, such as an issued code. Assertions read error
 * views and their color, alert messages, started intents, the server's data and shared
 * preferences.
 */
package pk.gov.elsatix.immunization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.dialog.FinishDialog;

import pk.gov.elsatix.immunization.activity.AlertActivity;
import pk.gov.elsatix.immunization.activity.ChangePasswordActivity;
import pk.gov.elsatix.immunization.activity.HomeActivity;
import pk.gov.elsatix.immunization.activity.LoginActivity;
import pk.gov.elsatix.immunization.activity.MainActivity;
import pk.gov.elsatix.immunization.activity.SMSCodeActivity;
import pk.gov.elsatix.immunization.activity.SplashActivity;
import pk.gov.elsatix.model.UserDTO;

/** The account jobs through their screens against the server stand-in: sign-up, SMS code, PIN, login, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The login tests show this number signs in with PIN 1234 and comes back as first name Ayesha
     * with user id 101.
     */
    private static final String VACCINATOR = "03001234567";
    /**
     * A second number; once registered and verified, its PIN is read back from the vaccinators
     * record at index 1.
     */
    private static final String NEW_USER = "03217654321";
    /**
     * ARGB color compared with getCurrentTextColor on error views and on the fields they flag.
     */
    private static final int RED = 0xFFD32F2F;

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and port() is read back, so the property always names the port this
        // server reports; each test gets a server freshly loaded from the file.
        server = ApiServer.start(0, "stubs/apiserver/data.json");
        System.setProperty("immunization.api.url", "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, freeing the port; when a test has replaced server, this
        // stops the replacement.
        server.stop();
    }

    @Test
    public void splashMovesOnToTheAlertScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing 2.5 s of looper time runs the splash screen's delayed move without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(AlertActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signUpChecksTheNumberAndTheOperatorInRed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty value, 7 digits, 12 digits, and 11 digits starting 04 must each show the number
        // error and turn the field red; the bad value is the assertion message, so a failure shows
        // which case broke.
        for (String bad : new String[] {"", "0300123", "030012345678", "04001234567"}) {
            main.mobileNumberEditText.setText(bad);
            click(main, "Submit");
            assertError(main.errorMessageView, "Please enter correct Phone Number.");
            assertEquals(bad, RED, main.mobileNumberEditText.getCurrentTextColor());
        }
        main.mobileNumberEditText.setText(VACCINATOR);
        click(main, "Submit");
        // Once the number is valid, the operator is checked next and the error moves to the
        // operator view.
        assertError(main.errorMessageView, "Please Select Mobile Operator.");
        assertEquals(RED, main.mobileOperatorView.getCurrentTextColor());

        pickOperator(main, "Zong");
        assertEquals("Zong", main.mobileOperatorView.getText().toString());
        // Picking an operator hides the error again, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.errorMessageView.getVisibility());
    }

    @Test
    public void signUpWithAKnownNumberOpensTheCodeScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mobileNumberEditText.setText(VACCINATOR);
        pickOperator(main, "Telenor");
        click(main, "Submit");

        Intent next = nextStarted(main);
        assertEquals(SMSCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VACCINATOR, next.getStringExtra("mobileNumber"));
        // A non-null lastCode shows the server issued a code for this number during Submit.
        assertNotNull(server.lastCode(VACCINATOR));
    }

    @Test
    public void resendIsEnabledAfterThirtySecondsAndSendsANewCode() throws Exception {
        SMSCodeActivity sms = codeScreen(VACCINATOR);
        assertFalse(sms.resendCodeButton.isEnabled());
        // At 15 s the label must show a count from 10 to 19 with the button still off; at 30 s it
        // reads RESEND CODE and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(sms.resendCodeButton.getText().toString().matches("Resend Code in 1\\d s"));
        assertFalse(sms.resendCodeButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(sms.resendCodeButton.isEnabled());
        assertEquals("RESEND CODE", sms.resendCodeButton.getText().toString());

        // Removing the stored code first means a code found afterwards can only have come from the
        // resend.
        server.lastCodes.remove(VACCINATOR);
        sms.resendCodeButton.performClick();
        // alertMessage is null while no alert is showing, so the null check must come before
        // startsWith.
        waitUntil(() -> alertMessage() != null && alertMessage().startsWith("A verification code has been sent"));
        assertNotNull(server.lastCode(VACCINATOR));
        // The button is disabled again right after a resend.
        assertFalse(sms.resendCodeButton.isEnabled());
    }

    @Test
    public void codeScreenRefusesAShortOrWrongCodeAndTheRightOneOpensThePinScreen() throws Exception {
        SMSCodeActivity sms = codeScreen(VACCINATOR);
        sms.smsCodeEditText.setText("123");
        click(sms, "Verify");
        assertError(sms.errorMessageView, "Please enter valid 4 digit code.");
        assertEquals(RED, sms.smsCodeEditText.getCurrentTextColor());

        String code = server.lastCode(VACCINATOR);
        // Uses whichever of 0000 and 1111 differs from the issued code, so the wrong-code case
        // stays wrong whatever code the server generated.
        sms.smsCodeEditText.setText(code.equals("0000") ? "1111" : "0000");
        click(sms, "Verify");
        waitUntil(() -> "Invalid verification code.".equals(alertMessage()));
        assertEquals(null, shadowOf(sms).getNextStartedActivity());

        sms.smsCodeEditText.setText(code);
        click(sms, "Verify");
        Intent next = nextStarted(sms);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // Both extras are joined into one string so a failure shows the number and the code
        // together.
        assertEquals(VACCINATOR + " " + code, next.getStringExtra("mobileNumber") + " " + next.getStringExtra("otp"));
    }

    @Test
    public void pinScreenChecksLengthAndMatch() {
        ChangePasswordActivity pin = pinScreen(NEW_USER);
        // Each case is {pin, re-entered pin, expected error}; "12" with "1234" giving the length
        // error shows pin length is checked before the match.
        String[][] cases = {{"12", "1234", "Please enter 4 digit pin."}, {"1234", "", "Please re-enter 4 digit pin"},
                {"1234", "4321", "Pin not matched. Please enter correct pin."}};
        for (String[] c : cases) {
            pin.passwordEditText.setText(c[0]);
            pin.reenterPasswordEditText.setText(c[1]);
            pin.submitButton.performClick();
            assertError(pin.errorMessage, c[2]);
        }
    }

    @Test
    public void aMatchingPinIsStoredAndOkOpensLogin() throws Exception {
        // Puts NEW_USER through register and OTP verification on the server itself before the PIN
        // screen submits; only this call uses the real issued code.
        answer("register", NEW_USER, null);
        answer("verifyOtp", NEW_USER, server.lastCode(NEW_USER));
        ChangePasswordActivity pin = pinScreen(NEW_USER);
        pin.passwordEditText.setText("4321");
        pin.reenterPasswordEditText.setText("4321");
        pin.submitButton.performClick();

        // Success appears as a FinishDialog, not an AlertDialog, so the wait looks at the latest
        // dialog of any kind.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FinishDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("You are successfully registered.", ((TextView) done.findViewById(R.id.dialogMessage)).getText().toString());
        // The PIN is saved on the vaccinators record at index 1, which belongs to NEW_USER.
        assertEquals("4321", server.data.vaccinators.get(1).pin);
        done.findViewById(R.id.dialogOkButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
        // The password preference must hold this fixed string for PIN 4321, not the raw digits.
        assertEquals("NDMyMQ==", app.getSharedPreferences("password", Context.MODE_PRIVATE).getString("password", ""));
    }

    @Test
    public void loginChecksNumberAndPinFormat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A 7-digit number is refused even with a valid PIN; then a 2-digit PIN is refused with a
        // valid number.
        login.mobileEditText.setText("0300123");
        login.pinEditText.setText("1234");
        login.loginButton.performClick();
        assertError(login.errorTextView, "Please enter correct mobile number.");
        login.mobileEditText.setText(VACCINATOR);
        login.pinEditText.setText("12");
        login.loginButton.performClick();
        assertError(login.errorTextView, "Please enter valid 4 digit pin.");
    }

    @Test
    public void aWrongPinGetsTheServersMessage() throws Exception {
        LoginActivity login = enterLogin(VACCINATOR, "9999");
        waitUntil(() -> "Invalid mobile number or PIN.".equals(alertMessage()));
        // A refused login leaves userData unset, so the empty default comes back.
        assertEquals("", app.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userData", ""));
    }

    @Test
    public void theRightPinStoresTheUserAndOpensHome() throws Exception {
        Locale phone = Locale.getDefault();
        // The finally block restores the default locale so the change cannot reach other tests in
        // the same JVM.
        Locale.setDefault(new Locale("ur", "PK")); // month names in Urdu on the phone
        try {
            LoginActivity login = enterLogin(VACCINATOR, "1234");
            assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        } finally {
            Locale.setDefault(phone);
        }
        UserDTO user = new Gson().fromJson(app.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userData", ""), UserDTO.class);
        // The stored JSON is parsed back with Gson, and four fields are joined so number, name, id
        // and PIN are compared in one assertion.
        assertEquals(VACCINATOR + " Ayesha 101 1234", user.getMobileNumber() + " " + user.getFirstName() + " " + user.userId + " " + user.getPassword());
    }

    @Test
    public void aServerDateUnlikeThePhonesShowsTheDateAlert() throws Exception {
        // Stops the stock server and replaces it with a subclass over the same data. Its answer
        // override changes the JVM-wide default time zone, which the app in the same process also
        // sees. The reply is built under one zone and the default is left at another afterwards.
        server.stop();
        server = new ApiServer(server.data, 0) {
            @Override
            public synchronized Map<String, Object> answer(String endpoint, JsonObject request) {
                TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
                Map<String, Object> reply = super.answer(endpoint, request);
                TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12")); // the phone is a day behind the server
                return reply;
            }
        };
        // The subclass is built with new rather than start, so its inner server must be started
        // here and the URL property pointed at its port.
        server.server.start();
        System.setProperty("immunization.api.url", "http://localhost:" + server.port() + "/");
        // The zone is saved before any request because the override leaves the default changed;
        // finally puts it back.
        TimeZone zone = TimeZone.getDefault();
        try {
            LoginActivity login = enterLogin(VACCINATOR, "1234");
            waitUntil(() -> "Please update your mobile phone's date and time from settings.".equals(alertMessage()));
            // The date mismatch stops the login before any screen opens.
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void offlineTheStoredUserLogsInAndAWrongPinIsRefused() {
        UserDTO user = new UserDTO();
        user.mobileNumber = VACCINATOR;
        user.setPassword("1234");
        app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putString("userData", new Gson().toJson(user)).commit();
        // A null active network puts the login in its offline case, where only the userData saved
        // above is available to check the PIN.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        LoginActivity wrong = enterLogin(VACCINATOR, "4321");
        // The alert is read right after enterLogin's single looper idle, so the offline refusal
        // must appear without a server round trip.
        assertEquals("Please enter valid credentials.", alertMessage());
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
        LoginActivity right = enterLogin(VACCINATOR, "1234");
        assertEquals(HomeActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
        assertTrue(right.isFinishing());
    }

    @Test
    public void logoutAsksFirstAndOkReturnsToLogin() {
        UserDTO user = new UserDTO();
        user.mobileNumber = VACCINATOR;
        user.firstName = "Ayesha";
        user.setPassword("1234");
        app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putString("userData", new Gson().toJson(user)).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // userData is saved before the screen is built, and the idle runs any work posted during
        // setup before the click.
        shadowOf(Looper.getMainLooper()).idle();

        home.logoutImageView.performClick();
        // Logout first shows only a confirmation; nothing starts until its OK button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to logout from application?", ((TextView) confirm.findViewById(R.id.dialogMessage)).getText().toString());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        confirm.findViewById(R.id.dialogOkButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /**
     * Registers the number on the server so a code exists, then opens the code screen with the
     * number extra and idles so its start-up work has run.
     */
    private SMSCodeActivity codeScreen(String mobile) {
        answer("register", mobile, null);
        Intent intent = new Intent(app, SMSCodeActivity.class).putExtra("mobileNumber", mobile);
        SMSCodeActivity sms = Robolectric.buildActivity(SMSCodeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sms;
    }

    private ChangePasswordActivity pinScreen(String mobile) {
        // otp is always 0000, whatever code the server issued.
        Intent intent = new Intent(app, ChangePasswordActivity.class).putExtra("mobileNumber", mobile).putExtra("otp", "0000");
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    /**
     * Builds a new login screen on each call so one test can log in twice; it idles only once
     * after the click, leaving longer waits to the caller.
     */
    private LoginActivity enterLogin(String mobile, String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mobileEditText.setText(mobile);
        login.pinEditText.setText(pin);
        login.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Calls the server's handler in-process, with no HTTP, to set up state; a null otp is stored
     * by Gson as a JSON null.
     */
    private void answer(String endpoint, String mobile, String otp) {
        JsonObject request = new JsonObject();
        request.addProperty("userMobileNumber", mobile);
        request.addProperty("otp", otp);
        server.answer(endpoint, request);
    }

    private void pickOperator(MainActivity main, String operator) {
        main.operatorSpinnerLayout.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's view is taken as a LinearLayout whose second child is the list. The item is
        // chosen by its index in main.operators, passed as both position and id.
        ListView list = (ListView) ((LinearLayout) shadowOf(picker).getView()).getChildAt(1);
        int position = main.operators.indexOf(operator);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An error counts as shown only when it is visible, has the exact text and is painted RED.
     */
    private static void assertError(TextView error, String message) {
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(message, error.getText().toString());
        assertEquals(RED, error.getCurrentTextColor());
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no alert exists and when the latest one is no longer showing, so
        // waits cannot match a dismissed alert.
        return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // peek leaves the intent queued for the following get, which removes and returns it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 seconds, draining the main looper each round so
        // posted results are delivered; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean click(Activity activity, String text) {
        return click(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first from the given view for the first TextView whose text equals the label
     * exactly, and clicks it; Buttons match too, since they extend TextView. Returns false when
     * nothing matches, and the callers ignore the result.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
