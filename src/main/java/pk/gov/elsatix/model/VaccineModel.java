/*
 * Read-only vaccine entry with an id, a manufacture string and a serialNoP flag, listed in
 * DownloadResponse.vaccinationList.
 */
package pk.gov.elsatix.model;

public class VaccineModel {

    public String id;
    public String manufacture;
    public boolean serialNoP;

    public String getId() {
        return id;
    }

    public String getManufacture() {
        return manufacture;
    }

    public boolean isSerialNoP() {
        return serialNoP;
    }
}
