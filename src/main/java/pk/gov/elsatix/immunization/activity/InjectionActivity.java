/*
 * Shows the confirmation after a vaccination: the person's CNIC or passport number, the schedule
 * date, a "Vaccinated" label and an optional message passed in the intent. The home button and the
 * back key both restart HomeActivity in a new task.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.PersonModel;

public class InjectionActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView cnicText = null;
    public TextView dateText = null;
    public ImageView verificationIcon = null;
    public TextView verifiedText = null;
    public ImageView backImageView = null;
    public Button homeButton = null;
    public PersonModel person = null;
    public String adverseEffectsMessage = null;
    public TextView descriptionText = null;
    public boolean isNationalId = true;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewBack) {
            // the back icon does nothing here
        } else if (v.getId() == R.id.loginButton) {
            Intent home = new Intent(this, HomeActivity.class);
            // CLEAR_TASK with NEW_TASK clears the current task, so HomeActivity is created fresh
            // and its onCreate sets shouldRefresh again.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_injection);
        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);
        cnicText = (TextView) findViewById(R.id.textViewCnic);
        dateText = (TextView) findViewById(R.id.textViewDate);
        verificationIcon = (ImageView) findViewById(R.id.imageViewVerificationIcon);
        verifiedText = (TextView) findViewById(R.id.textViewVerified);
        backImageView = (ImageView) findViewById(R.id.imageViewBack);
        homeButton = (Button) findViewById(R.id.loginButton);
        descriptionText= findViewById(R.id.textViewDescription);
        backImageView.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        // Without a "person" extra, the layout's default texts stay.
        person = (PersonModel) getIntent().getSerializableExtra("person");
        isNationalId = getIntent().getBooleanExtra("national", true);
        if (person != null) {
            // Dashes are removed first. A national id is then reformatted by AppUtils.formatCnic,
            // while a passport is shown without dashes.
            cnicText.setText(isNationalId ? AppUtils.formatCnic(person.getCnic().replaceAll("-", "")) : person.getCnic().replaceAll("-", ""));
            dateText.setText(person.getScheduleDate());
            verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
            verifiedText.setText("Vaccinated");
        }
        // The description changes only when this extra is present.
        if (getIntent().hasExtra("adverse_effects_success_message")) {
            adverseEffectsMessage = getIntent().getStringExtra("adverse_effects_success_message");
            descriptionText.setText(adverseEffectsMessage);
        }
    }
    @Override
    public void onBackPressed() {
        Intent home = new Intent(this, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }
}
