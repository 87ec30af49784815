/*
 * Response subtype carrying a single PersonModel, the same shape as AddCitizenScheduleResponse.
 */
package pk.gov.elsatix.model;

public class SearchResponse extends Response {
    public PersonModel personDTO;

    public PersonModel getPersonDTO() {
        return personDTO;
    }
}
