/*
 * Read-only view of a citizen number and mobile number, listed inside ScheduleDetailResponse.
 */
package pk.gov.elsatix.model;

public class ScheduleDetail {

    public String citizenNumber;
    public String mobileNumber;

    public String getCitizenNumber() {
        return citizenNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
