/*
 * Mutable schedule entry with a date string, counts and ids, ordered by its parsed date through
 * Comparable. Sorting a list of these, for example with Collections.sort, calls compareTo, which
 * parses both dates again on each comparison. The ordering looks at no field but date, so two
 * entries with the same date compare as 0 even if their ids or counts differ.
 */
package pk.gov.elsatix.model;

import app.util.AppUtils;

import java.util.Date;

public class ScheduleModel implements Comparable<ScheduleModel> {


    public String date;

    public int pendingCount;

    public int scheduleId;

    public int supplyId;

    public int totalCount;


    public int vaccinatedCount;

    /**
     * isCurrent starts true, unlike the other fields, which take Java defaults. setCurrent(false)
     * or a direct field write clears it.
     */
    public boolean isCurrent = true;

    public String getDate() {
        return date;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public int getSupplyId() {
        return supplyId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setVaccinatedCount(int vaccinatedCount) {
        this.vaccinatedCount = vaccinatedCount;
    }

    public int getVaccinatedCount() {
        return vaccinatedCount;
    }


    public boolean isCurrent() {
        return isCurrent;
    }

    /**
     * Both date strings go through AppUtils.parseDate on every call, and the two Dates are compared with this
     * first and o second. Sorting therefore puts the earlier Date first. Null dates are passed to
     * AppUtils.parseDate unchecked.
     */
    @Override
    public int compareTo(ScheduleModel o) {
        Date otherDate = AppUtils.parseDate(o.getDate());
        Date thisDate = AppUtils.parseDate(this.getDate());
        // Date.compareTo compares millisecond times, so two dates that parse to the same instant
        // return 0.
        return thisDate.compareTo(otherDate);

    }
}
