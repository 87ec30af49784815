/*
 * Response subtype carrying a UserDTO and a dateToday string, both read through getters.
 */
package pk.gov.elsatix.model;

public class VerifyPinReponse extends Response {

    public static final long serialVersionUID = 1L;

    public UserDTO userDTO;

    public UserDTO getUserDTO() {
        return userDTO;
    }

    public String getDateToday() {
        return dateToday;
    }

    public String dateToday;
}
