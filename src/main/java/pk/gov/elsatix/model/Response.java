/*
 * Serializable base for response messages, carrying a code and message that subclasses extend with
 * payload fields.
 */
package pk.gov.elsatix.model;

import java.io.Serializable;

public class Response implements Serializable {

    public static final long serialVersionUID = 1L;


    public String code;

    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * For code "1" and message "ok" this returns " Code: 1, Message: ok", with a leading space. A
     * null field prints as "null" because StringBuilder.append renders null that way.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(" Code: ")
                .append(code)
                .append(", Message: ")
                .append(message)
                .toString();
    }
}
