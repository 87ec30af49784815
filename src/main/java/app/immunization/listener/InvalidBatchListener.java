/*
 * Holds the invalid-batch activity, so that PersonAdapter's click handler can cast its listener to
 * this type, read batchList and start the next activity.
 */
package app.immunization.listener;

import pk.gov.elsatix.immunization.activity.InvalidBatchActivity;
import app.immunization.adapter.PersonAdapter;

public class InvalidBatchListener implements PersonAdapter.PersonClickListener {

    public final InvalidBatchActivity activity;

    public InvalidBatchListener(InvalidBatchActivity activity) {
        this.activity = activity;
    }

}
