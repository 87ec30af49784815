/*
 * Walks the launch path a user sees: SplashActivity, then AlertActivity once the splash delay
 * passes, then LoginActivity when the mobile option is chosen. Each screen is built from the
 * Intent the previous one started. print collects the visible, non-empty TextView texts of a
 * screen's window, prints them on one line, and returns them keyed by view id so one text can be
 * checked.
 */
package pk.gov.elsatix.immunization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pk.gov.elsatix.immunization.activity.AlertActivity;
import pk.gov.elsatix.immunization.activity.LoginActivity;
import pk.gov.elsatix.immunization.activity.SplashActivity;

/** Starts the app at its launcher as a user would and prints each screen it reaches (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsSplashThenAlertThenLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version label is looked up in the printed map by its view id.
        assertEquals("VERSION 2.0", print(splash).get(R.id.textViewVersion));
        // Advancing the main looper's clock by 2500 ms fires the splash's delayed start of the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), next.getComponent().getClassName());

        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, next).setup().get();
        print(alert);
        // The web option starts an ACTION_VIEW intent with an https link, and the mobile option
        // starts LoginActivity.
        alert.findViewById(R.id.textViewWeb).performClick();
        Intent web = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().toString().startsWith("https://"));
        alert.findViewById(R.id.textViewMobile).performClick();
        Intent login = shadowOf(alert).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        print(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
    }

    private static java.util.Map<Integer, String> print(Activity activity) {
        // LinkedHashMap keeps first-seen order for the printed line; a repeated id keeps its first
        // position but holds the last text put under it.
        java.util.Map<Integer, String> texts = new java.util.LinkedHashMap<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + " " + texts.values());
        return texts;
    }

    private static void collect(View view, java.util.Map<Integer, String> texts) {
        // Only visible TextViews with text are kept; views without an id all share the key
        // View.NO_ID, so only the last of them remains.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.put(view.getId(), ((TextView) view).getText().toString());
        }
        // Recursing into every child finds texts inside nested layouts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
