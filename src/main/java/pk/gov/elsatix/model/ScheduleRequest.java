/*
 * Request subtype naming a user, a schedule date and a start and end index.
 */
package pk.gov.elsatix.model;

public class ScheduleRequest extends Request {

    public static final long serialVersionUID = 1L;

    public String userId;

    public String scheduleDate;

    public int startIndex;

    public int endIndex;
}
