/*
 * Shows a splash screen with a tinted status bar and a fixed version label, then after 2.5 seconds
 * opens AlertActivity and finishes itself so Back does not return here. At the same time it asks
 * Firebase Installations for the installation ID and hands the asynchronous result to
 * FirebaseIdCallback.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.firebase.installations.FirebaseInstallations;

import app.schedule.api.FirebaseIdCallback;

import pk.gov.elsatix.immunization.R;

public class SplashActivity extends AppCompatActivity {

    public TextView versionTextView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        int setColor=ContextCompat.getColor(SplashActivity.this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(setColor);

        versionTextView = (TextView) findViewById(R.id.textViewVersion);


        versionTextView.setText("VERSION 2.0");

        // The runnable is posted on the main thread's looper and runs 2500 ms after onCreate;
        // finish() removes the splash from the back stack once AlertActivity has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, AlertActivity.class);
                startActivity(i);
                finish();

            }
        }, 2500);

        // The ID request can complete after this activity has already finished at 2.5 s, so the
        // callback is given the application context, which outlives the activity.
        Context c = getApplicationContext();
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(new FirebaseIdCallback(c));

    }

}
