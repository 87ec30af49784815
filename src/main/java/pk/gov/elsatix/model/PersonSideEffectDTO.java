/*
 * Side-effect record with public fields and bean accessors; lists of it appear in
 * UploadSideEffectRequest and UploadSideEffectResponse. Unlike PersonModel it does not implement
 * Serializable.
 */
package pk.gov.elsatix.model;

public class PersonSideEffectDTO {
    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getOtherSideEffect() {
        return otherSideEffect;
    }

    public void setOtherSideEffect(String otherSideEffect) {
        this.otherSideEffect = otherSideEffect;
    }

    public String getSideEffectIds() {
        return sideEffectIds;
    }

    public void setSideEffectIds(String sideEffectIds) {
        this.sideEffectIds = sideEffectIds;
    }

    public String getVaccineId() {
        return vaccineId;
    }

    public void setVaccineId(String vaccineId) {
        this.vaccineId = vaccineId;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. Strings
     * start null and uploaded starts false.
     */
    public String cnic;
    public String vaccineId;
    public String sideEffectIds;
    public String batchNumber;
    public String otherSideEffect;
    /**
     * uploaded is written by setUploaded and read by isUploaded, matching the bean form for a
     * boolean property.
     */
    public boolean uploaded;

    public boolean isUploaded() {
        return uploaded;
    }
}
