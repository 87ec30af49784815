/*
 * Response subtype listing PersonDTO entries plus pending and vaccinated totals, all read through
 * public fields.
 */
package pk.gov.elsatix.model;

import java.util.ArrayList;

public class ScheduleResponse extends Response {

    public static final long serialVersionUID = 1L;

    public ArrayList<PersonDTO> personList;

    public int pendingPopulation;

    public int vacinatedPopulation;
}
