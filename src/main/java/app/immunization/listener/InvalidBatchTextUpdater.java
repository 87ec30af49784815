/*
 * Handles a pick in the spinner dialog on the invalid-batch give-vaccine screen. It writes the
 * chosen name into the activity's batch number view and sets that view's text colour from the
 * colorBlack resource.
 */
package app.immunization.listener;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.immunization.activity.InvalidBatchGiveVaccineActivity;

public class InvalidBatchTextUpdater implements OnSpinerItemClick {

    public final InvalidBatchGiveVaccineActivity activity;

    public InvalidBatchTextUpdater(InvalidBatchGiveVaccineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String name, int id) {
        activity.batchNoTextView.setText(name);
        activity.batchNoTextView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
    }

}
