/*
 * Read-only pair of a batch number and a vaccine id, listed in
 * DownloadResponse.vaccinationBatchList.
 */
package pk.gov.elsatix.model;

public class VaccineBatch {
    public String batchNo;
    public String vaccineId;

    public String getBatchNo() {
        return batchNo;
    }

    public String getVaccineId() {
        return vaccineId;
    }
}
