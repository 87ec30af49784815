/*
 * Response subtype returning user and staff ids and a list of PersonModel records; only the list
 * has a getter.
 */
package pk.gov.elsatix.model;

import java.util.ArrayList;

public class UploadResponse extends Response {

    public static final long serialVersionUID = 1L;

    public String userId;

    public String staffId;

    public ArrayList<PersonModel> personList;

    public ArrayList<PersonModel> getPersonList() {
        return personList;
    }
}
