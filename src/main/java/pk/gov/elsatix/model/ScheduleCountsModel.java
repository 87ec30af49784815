/*
 * Mutable holder of pending, schedule and vaccinated counts, each with a getter and setter.
 */
package pk.gov.elsatix.model;

public class ScheduleCountsModel {

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /**
     * The explicit 0 initialisers match the int default, so a fresh instance reads all zeros.
     * Nothing here keeps the three counts consistent with one another.
     */
    public int pendingCount = 0;

    public int scheduleCount = 0;


    public int vaccinatedCount = 0;

    public int getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(int scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public int getVaccinatedCount() {
        return vaccinatedCount;
    }

    public void setVaccinatedCount(int vaccinatedCount) {
        this.vaccinatedCount = vaccinatedCount;
    }
}
