package app.immunization.listener;

import android.view.View;

import pk.gov.elsatix.immunization.activity.ScheduleCitizenActivity;

public class ScheduleCitizenSecondTextUpdater implements c.a.a.a_2 {

    public final ScheduleCitizenActivity activity;

    public ScheduleCitizenSecondTextUpdater(ScheduleCitizenActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the vaccine at index id and ignores name; id must index vaccineNames. INVISIBLE hides the
     * error but keeps its space.
     */
    @Override
    public void a(String name, int id) {
        activity.vaccineText.setText(activity.vaccineNames.get(id));
        activity.errorMessageText.setVisibility(View.INVISIBLE);
    }

}
