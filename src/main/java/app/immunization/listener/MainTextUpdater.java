package app.immunization.listener;

import pk.gov.elsatix.immunization.activity.MainActivity;

public class MainTextUpdater implements c.a.a.a_2 {

    public final MainActivity activity;

    public MainTextUpdater(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses id, not name, as an index into operators, so id must be in range.
     */
    @Override
    public void a(String name, int id) {
        activity.mobileOperatorView.setText(activity.operators.get(id));
    }

}
