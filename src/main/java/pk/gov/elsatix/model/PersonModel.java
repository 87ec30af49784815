/*
 * Serializable person record held in several messages. AddCitizenScheduleResponse and
 * SearchResponse carry a single one, while DownloadResponse, UploadRequest and UploadResponse
 * carry lists. Fields are public and most also have a plain setter and getter, so both access
 * paths read and write the same storage. No serialVersionUID is declared here, so Java computes
 * one from the class shape, and adding or removing a field changes that computed value.
 */
package pk.gov.elsatix.model;

import java.io.Serializable;

public class PersonModel implements Serializable {

    /**
     * Defaults are 0 for ints, false for the boolean and null for strings. No setter validates or
     * normalises its input.
     */
    public String cnic;
    public int doseCount;
    /**
     * citizenScheduleId, schedulerId and supplyId are primitive ints, so an unassigned id reads as
     * 0 rather than null and cannot be told apart from a real 0.
     */
    public int citizenScheduleId;
    /**
     * The boolean is written by setUploadedStatus and read by isUploadedStatus, following the bean
     * naming for boolean properties.
     */
    public boolean uploadedStatus;
    public String responseMessage;
    public String uploadStatusCode;
    public int schedulerId;
    public String otp;
    /**
     * sideEffectId and vaccinationId are strings, unlike the int ids above, so they are stored and
     * sent as text.
     */
    public String sideEffectId;
    public String vaccinationId;
    public String batchNo;
    /**
     * Both dates are plain strings with no format check. ScheduleModel.compareTo shows a date
     * string being parsed through AppUtils.parseDate only at the point of use.
     */
    public String dateVacinated;
    public String scheduleDate;
    public int  supplyId;
    public String name;
    public String serialNo;
    public String otherSideEffect;

    public String getBatchNo() {
        return batchNo;
    }

    public void setCitizenScheduleId(int citizenScheduleId) {
        this.citizenScheduleId = citizenScheduleId;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setUploadedStatus(boolean uploadedStatus) {
        this.uploadedStatus = uploadedStatus;
    }

    public int getCitizenScheduleId() {
        return citizenScheduleId;
    }

    public void setDoseCount(int doseCount) {
        this.doseCount = doseCount;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getCnic() {
        return cnic;
    }

    public void setSchedulerId(int schedulerId) {
        this.schedulerId = schedulerId;
    }

    public void setDateVacinated(String dateVacinated) {
        this.dateVacinated = dateVacinated;
    }

    public String getDateVacinated() {
        return dateVacinated;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDoseCount() {
        return doseCount;
    }

    public void setOtherSideEffect(String otherSideEffect) {
        this.otherSideEffect = otherSideEffect;
    }

    public String getName() {
        return name;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtherSideEffect() {
        return otherSideEffect;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getOtp() {
        return otp;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setSideEffectId(String sideEffectId) {
        this.sideEffectId = sideEffectId;
    }

    public int getSchedulerId() {
        return schedulerId;
    }

    public void setUploadStatusCode(String uploadStatusCode) {
        this.uploadStatusCode = uploadStatusCode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setVaccinationId(String vaccinationId) {
        this.vaccinationId = vaccinationId;
    }

    public String getSideEffectId() {
        return sideEffectId;
    }

    public int getSupplyId() {
        return supplyId;
    }

    public String getUploadStatusCode() {
        return uploadStatusCode;
    }

    public String getVaccinationId() {
        return vaccinationId;
    }

    public boolean isUploadedStatus() {
        return uploadedStatus;
    }


}
