/*
 * Response subtype returning user and staff ids and the PersonSideEffectDTO list, which alone has
 * a getter.
 */
package pk.gov.elsatix.model;

import java.util.ArrayList;

public class UploadSideEffectResponse extends Response {

    public static final long serialVersionUID = 1L;

    public String userId;

    public String staffId;

    public ArrayList<PersonSideEffectDTO> personList;

    public ArrayList<PersonSideEffectDTO> getPersonList() {
        return personList;
    }
}
