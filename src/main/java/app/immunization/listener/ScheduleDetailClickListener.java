/*
 * Gives ScheduleDetailAdapter's click handler a concrete type to cast its listener to and call
 * with the adapter and row; the constructor keeps nothing from the activity.
 */
package app.immunization.listener;

import pk.gov.elsatix.immunization.activity.ScheduleDetailActivity;
import app.immunization.adapter.ScheduleDetailAdapter;

public class ScheduleDetailClickListener implements ScheduleDetailAdapter.ScheduleDetailListener {

    public ScheduleDetailClickListener(ScheduleDetailActivity activity) {
    }

    public void onItemClick(ScheduleDetailAdapter adapter, int position) {

    }

}
