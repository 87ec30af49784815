/*
 * Request subtype adding otp, device id and device type strings.
 */
package pk.gov.elsatix.model;

public class VerifyPinRequest extends Request {

    public static final long serialVersionUID = 1L;

    public String otp;


    public String deviceId;

    public String deviceType;
}
