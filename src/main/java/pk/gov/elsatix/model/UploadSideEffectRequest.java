/*
 * Request subtype that sends PersonSideEffectDTO records with user, staff, location, device and
 * app-version fields, most of which have setters.
 */
package pk.gov.elsatix.model;

import java.util.List;

public class UploadSideEffectRequest extends Request {

    public static final long serialVersionUID = 1L;

    public String userId;

    public String staffId;

    public List<PersonSideEffectDTO> personList;

    public String latitute;

    public String longitute;

    /**
     * Unlike in UploadRequest, source has no default and no setter here, so it stays null unless
     * the field is assigned directly.
     */
    public String source;

    /**
     * deviceId and appVersion have setters but no getters, so they can only be read back through
     * their public fields.
     */
    public String deviceId;

    public String appVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setPersonList(List<PersonSideEffectDTO> personList) {
        this.personList = personList;
    }

    public void setLatitute(String latitute) {
        this.latitute = latitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }
}
