/*
 * Response subtype that adds a single version string to the code and message.
 */
package pk.gov.elsatix.model;

public class InfoResponse extends Response {

    public static final long serialVersionUID = 1L;
    public String version;

}
