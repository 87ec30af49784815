/*
 * Drives three screens under Robolectric through their platform-service paths. GiveVaccineActivity
 * registers and drops location listeners and stores a fix. SMSCodeActivity reads a code from the
 * SMS retrieved broadcast and moves on to ChangePasswordActivity. SplashActivity stores an
 * installation id. Each test idles the shadowed main looper after every action so that posted
 * callbacks run before the asserts. Only the SMS test starts an ApiServer, points the app at it
 * through the immunization.api.url system property, and stops it in a finally block.
 */
package pk.gov.elsatix.immunization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

import pk.gov.elsatix.immunization.activity.ChangePasswordActivity;
import pk.gov.elsatix.immunization.activity.GiveVaccineActivity;
import pk.gov.elsatix.immunization.activity.SMSCodeActivity;
import pk.gov.elsatix.immunization.activity.SplashActivity;
import pk.gov.elsatix.model.PersonModel;

/** The Google-services jobs: a location fix for a vaccination, the SMS Retriever code, the installation id. */
@RunWith(RobolectricTestRunner.class)
public class LocationAndSmsTest {
    /**
     * Shared application whose shadow grants permissions and whose SharedPreferences hold the data
     * the screens read and write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void giveVaccineTakesTheLocationManagersFix() {
        // Both location permissions are granted up front so requestLocation can register with the
        // LocationManager without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // commit writes synchronously, so the vaccine list is stored before the activity's
        // onCreate reads it; the person's vaccination id V1 matches this entry.
        app.getSharedPreferences("vaccineData", Context.MODE_PRIVATE).edit()
                .putString("vaccineData", "[{\"id\":\"V1\",\"manufacture\":\"Polio\",\"serialNoP\":false}]").commit();
        PersonModel person = new PersonModel();
        person.setCnic("3520212345671");
        person.setVaccinationId("V1");
        Intent intent = new Intent(app, GiveVaccineActivity.class).putExtra("person", person);
        // setup runs create, start and resume, so the activity is in the resumed state when
        // requestLocation is called.
        ActivityController<GiveVaccineActivity> controller = Robolectric.buildActivity(GiveVaccineActivity.class, intent).setup();
        GiveVaccineActivity activity = controller.get();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // leaving the screen during a fetch stops the location updates
        activity.requestLocation();
        // Idling runs the work requestLocation posted, after which exactly one listener must be
        // registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        // Pausing must unregister the listener, dropping the count from one to zero; resume brings
        // the screen back to the foreground for the second request.
        controller.pause();
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
        controller.resume();

        activity.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5204);
        fix.setLongitude(74.3587);
        fix.setTime(System.currentTimeMillis());
        // The shadow delivers the fix to the registered listener, and the idle that follows lets
        // the callback finish its work.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // The fix lands in two places: the activity's latitude field as text, and the longitude in
        // the location preferences file, each exactly as set.
        assertEquals("31.5204", activity.latitude);
        assertEquals("74.3587", app.getSharedPreferences("location", Context.MODE_PRIVATE).getString("longitude", ""));
    }

    @Test
    public void smsRetrievedBroadcastFillsAndSubmitsTheCode() throws Exception {
        // Port 0 lets the server take any free port; the app reads the base URL from the property
        // set next, so it must be set before the activity starts.
        ApiServer server = ApiServer.start(0, "stubs/apiserver/data.json");
        System.setProperty("immunization.api.url", "http://localhost:" + server.port() + "/");
        try {
            JsonObject register = new JsonObject();
            register.addProperty("userMobileNumber", "03001234567");
            // A register request makes the server issue a code for this number, which lastCode
            // returns for the broadcast and the asserts.
            server.answer("register", register);
            String code = server.lastCode("03001234567");
            Intent intent = new Intent(app, SMSCodeActivity.class).putExtra("mobileNumber", "03001234567");
            SMSCodeActivity activity = Robolectric.buildActivity(SMSCodeActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // The code arrives inside a sentence, and the assert after it shows the activity puts
            // only the code into the edit text.
            app.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                    .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your verification code is: " + code));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(code, activity.smsCodeEditText.getText().toString());

            // The submit completes off the main thread, so this polls up to 100 times at 50 ms
            // (about five seconds), idling the looper each time, and stops as soon as an activity
            // has been started.
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
            // The code is passed on to ChangePasswordActivity as the otp extra.
            assertEquals(code, next.getStringExtra("otp"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void splashStoresTheInstallationId() {
        // Setup and one idle are enough for the splash to write the id into the firebase_id
        // preferences.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        String stored = app.getSharedPreferences("firebase_id", Context.MODE_PRIVATE).getString("firebase_id", "");
        // The stored value is Base64 without line wraps, and the test only checks that it decodes
        // to 22 characters.
        assertEquals(22, new String(Base64.decode(stored, Base64.NO_WRAP)).length());
    }
}
