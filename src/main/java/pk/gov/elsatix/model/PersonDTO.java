/*
 * Plain holder of a date, cnic, dose count and vaccinated flag, which starts false.
 */
package pk.gov.elsatix.model;

public class PersonDTO {
    public String date;
    public String cnic;
    public int doseCount;
    public boolean vaccinated = false;
}
