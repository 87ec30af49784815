/*
 * On a spinner pick, shows the operators entry at the picked id, not the passed name, so the id
 * must be a valid index into the activity's operators list.
 */
package app.immunization.listener;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import pk.gov.elsatix.immunization.activity.MainActivity;

public class MainTextUpdater implements OnSpinerItemClick {

    public final MainActivity activity;

    public MainTextUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String name, int id) {
        activity.mobileOperatorView.setText(activity.operators.get(id));
    }

}
