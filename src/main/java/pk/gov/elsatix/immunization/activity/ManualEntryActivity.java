/*
 * Shows the manual entry layout and tints the status bar with the login title color; the class has
 * no other behavior.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.os.Bundle;

import pk.gov.elsatix.immunization.R;

public class ManualEntryActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_entry);

        int colorId = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(colorId);
    }
}
