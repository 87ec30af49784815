/*
 * Shows a screen with three underlined texts. Tapping the web text opens a fixed page in a
 * browser, and tapping the mobile text opens LoginActivity and closes this screen. The alert text
 * is underlined but has no click handler.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import pk.gov.elsatix.immunization.R;

public class AlertActivity extends AppCompatActivity implements View.OnClickListener{
    public TextView webTextView = null;
    public TextView mobileTextView = null;
    public TextView alertTextView = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        int color = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(color);
        webTextView = (TextView) findViewById(R.id.textViewWeb);
        mobileTextView = (TextView) findViewById(R.id.textViewMobile);
        alertTextView = (TextView) findViewById(R.id.textViewAlert);
        webTextView.setOnClickListener(this);
        mobileTextView.setOnClickListener(this);

        // Each text keeps its layout string and gains an underline over its full length, so it
        // reads as a link. The span length is taken from the same text it wraps.
        SpannableString content1 = new SpannableString(webTextView.getText());
        content1.setSpan(new UnderlineSpan(), 0, webTextView.getText().length(), 0);
        webTextView.setText(content1);
        SpannableString content2 = new SpannableString(mobileTextView.getText());
        content2.setSpan(new UnderlineSpan(), 0, mobileTextView.getText().length(), 0);
        mobileTextView.setText(content2);
        SpannableString content3 = new SpannableString(alertTextView.getText());
        content3.setSpan(new UnderlineSpan(), 0, alertTextView.getText().length(), 0);
        alertTextView.setText(content3);

    }

    @Override
    public void onClick(View v) {
        // Hands the page address to whatever app handles ACTION_VIEW.
        if (v.getId() == R.id.textViewWeb)
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/vaccinator/"));
            startActivity(browserIntent);
        }

        if (v.getId() == R.id.textViewMobile)
        {
            // finish removes this screen, so pressing Back on the login screen does not return
            // here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }



}
