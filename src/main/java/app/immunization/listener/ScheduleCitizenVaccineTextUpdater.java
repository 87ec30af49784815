/*
 * Handles a pick from the spinner dialog by writing the chosen vaccine name into the activity's
 * text view and hiding its error message. It works on the activity's public fields directly.
 */
package app.immunization.listener;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import android.view.View;

import pk.gov.elsatix.immunization.activity.ScheduleCitizenActivity;

public class ScheduleCitizenVaccineTextUpdater implements OnSpinerItemClick {

    public final ScheduleCitizenActivity activity;

    public ScheduleCitizenVaccineTextUpdater(ScheduleCitizenActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the vaccine at index id and ignores name; id must index vaccineNames. INVISIBLE hides the
     * error but keeps its space.
     */
    @Override
    public void onClick(String name, int id) {
        activity.vaccineText.setText(activity.vaccineNames.get(id));
        activity.errorMessageText.setVisibility(View.INVISIBLE);
    }

}
