package pk.gov.elsatix.model;

public class SendOTPRequest extends Request {

    public static final long serialVersionUID = 1L;

    public String citizenMobileOperator;

    public String citizenMobileNumber;

    public String citizenNumber;

    /**
     * citizenSchedulerId is a String here, unlike the int schedulerId in PersonModel.
     */
    public String citizenSchedulerId;

    public String userId;

    public String scheduleDate;

    /**
     * The vaccine chosen when a citizen is booked (AddCitizenScheduleTask).
     */
    public String vaccineId;
}
