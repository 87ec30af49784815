/*
 * Request subtype adding a user id and a schedule id, both as strings.
 */
package pk.gov.elsatix.model;

public class ScheduleDetailRequest extends Request {

    public static final long serialVersionUID = 1L;

    public String userId;


    public String scheduleId;
}
