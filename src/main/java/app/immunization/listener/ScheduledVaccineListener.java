/*
 * Holds the scheduled-vaccine activity, so that ScheduleAdapter's click handler, after a cast, can
 * read getSchedules() and start the detail screen from it.
 */
package app.immunization.listener;

import pk.gov.elsatix.immunization.activity.ScheduledVaccineActivity;
import app.immunization.adapter.ScheduleAdapter;

public class ScheduledVaccineListener implements ScheduleAdapter.ScheduleClickListener {

    public final ScheduledVaccineActivity activity;

    public ScheduledVaccineListener(ScheduledVaccineActivity activity) {
        this.activity = activity;
    }

}
