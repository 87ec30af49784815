/*
 * Handles a pick from the spinner dialog by writing the chosen mobile operator into the activity's
 * text view and hiding its error message. It reads and writes the activity's public fields
 * directly.
 */
package app.immunization.listener;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import android.view.View;

import pk.gov.elsatix.immunization.activity.ScheduleCitizenActivity;

public class ScheduleCitizenOperatorTextUpdater implements OnSpinerItemClick {

    public final ScheduleCitizenActivity activity;

    public ScheduleCitizenOperatorTextUpdater(ScheduleCitizenActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the operator at index id and ignores name; id must index mobileOperators. INVISIBLE
     * hides the error but keeps its layout space.
     */
    @Override
    public void onClick(String name, int id) {
        activity.mobileOperatorText.setText(activity.mobileOperators.get(id));
        activity.errorMessageText.setVisibility(View.INVISIBLE);
    }

}
