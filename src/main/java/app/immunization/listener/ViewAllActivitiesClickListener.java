/*
 * Gives StatsAdapter's click handler a concrete type to cast its listener to and call with the
 * adapter and row; the constructor keeps nothing from the activity.
 */
package app.immunization.listener;

import pk.gov.elsatix.immunization.activity.ViewAllActivitiesActivity;
import app.immunization.adapter.StatsAdapter;

public class ViewAllActivitiesClickListener implements StatsAdapter.StatsClickListener {

    public ViewAllActivitiesClickListener(ViewAllActivitiesActivity activity) {
    }

    public void onItemClick(StatsAdapter adapter, int position) {

    }

}
