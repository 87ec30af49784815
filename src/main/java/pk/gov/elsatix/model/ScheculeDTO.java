/*
 * Serializable pair of a date string and an integer count.
 */
package pk.gov.elsatix.model;

import java.io.Serializable;

public class ScheculeDTO implements Serializable {
    public String date;
    public int count;
}
