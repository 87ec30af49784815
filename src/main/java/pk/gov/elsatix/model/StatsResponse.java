/*
 * Response subtype with four integer totals, each exposed by a getter and reading 0 until
 * assigned.
 */
package pk.gov.elsatix.model;

public class StatsResponse extends Response {
    public int totalPending;
    public int totalVaccinated;
    public int totalRegistered;
    public int totalSchedule;

    public int getTotalPending() {
        return totalPending;
    }

    public int getTotalRegistered() {
        return totalRegistered;
    }

    public int getTotalSchedule() {
        return totalSchedule;
    }

    public int getTotalVaccinated() {
        return totalVaccinated;
    }
}
