/*
 * Response subtype carrying one PersonModel alongside the inherited code and message.
 */
package pk.gov.elsatix.model;

public class AddCitizenScheduleResponse extends Response {

    public PersonModel personDTO;

    public PersonModel getPersonDTO() {
        return personDTO;
    }
}
