/*
 * Request subtype that sends a list of PersonModel records with user, staff and location fields,
 * each of which has a setter.
 */
package pk.gov.elsatix.model;

import java.util.List;

public class UploadRequest extends Request {

    public static final long serialVersionUID = 1L;

    public String userId;

    public String staffId;

    /**
     * source starts as "mobile". setSource replaces that value, and passing null clears it.
     */
    public String source = "mobile";

    public List<PersonModel> personList;

    /**
     * The coordinates are strings, so their numeric format is whatever the caller sets.
     */
    public String latitute;

    public String longitute;

    public void setPersonList(List<PersonModel> personList) {
        this.personList = personList;
    }

    public void setLatitute(String latitute) {
        this.latitute = latitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
