/*
 * User record with public fields. Getters cover first and last name, mobile number, password,
 * staff id and user id, while email has no getter and only password has a setter.
 */
package pk.gov.elsatix.model;

public class UserDTO {

    public String email;

    public String firstName;

    public String lastName;

    public String mobileNumber;

    /**
     * Unlike Request and Response, this class does not implement Serializable.
     */
    public String password;

    public String staffId;

    public String userId;

    public String getFirstName() {
        return firstName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPassword() {
        return password;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getUserId() {
        return userId;
    }
}
