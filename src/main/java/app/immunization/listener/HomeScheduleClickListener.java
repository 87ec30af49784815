/*
 * Gives HomeScheduleAdapter's click handler a concrete type to cast its listener to and call with
 * the adapter and row; the constructor keeps nothing from the activity.
 */
package app.immunization.listener;

import pk.gov.elsatix.immunization.activity.HomeActivity;
import app.immunization.adapter.HomeScheduleAdapter;

public class HomeScheduleClickListener implements HomeScheduleAdapter.HomeScheduleItemListener {

    public HomeScheduleClickListener(HomeActivity activity) {
    }

    public void onItemClick(HomeScheduleAdapter adapter, int position) {

    }

}
