package pk.gov.elsatix.immunization.activity;

import a.b.k.l;

import android.os.Bundle;

import pk.gov.elsatix.immunization.R;

public class ManualEntryActivity extends l {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_entry);

        // The status bar takes the value derived from loginTitleColor, as on the other screens.
        int colorId = a.h.f.a_2.a(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(colorId);
    }
}
