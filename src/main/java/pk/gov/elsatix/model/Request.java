/*
 * Serializable base for request messages, holding the user mobile number and password that its
 * subclasses inherit, each settable through a setter.
 */
package pk.gov.elsatix.model;

import java.io.Serializable;

public class Request implements Serializable {

    public static final long serialVersionUID = 1L;


    public String userMobileNumber;

    public String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }
}
