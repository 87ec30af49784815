/*
 * Declares the storage operations for person records: inserting one or many, marking a citizen
 * schedule vaccinated or updating its upload status, deleting uploaded persons and counting by
 * schedule date, and listing failed or by-upload-state persons. DeleteUploadedPersonsTask treats a
 * result of -1 from the delete as failure.
 */
package app.db.vaccination;

import java.util.List;

import pk.gov.elsatix.model.PersonModel;

public interface PersonDao {
    long insertPerson(PersonModel person);

    void insertPersons(List<PersonModel> persons);

    int updatePersonVaccination(String dateVacinated, boolean isUploaded, int citizenScheduleId, String batchNo,
            String serialNo, String responseMessage, String uploadStatusCode, String sideEffectId,
            String otherSideEffect, int doseCount);

    int updateUploadStatus(int statusUpload, String responseMessage, String uploadStatusCode, int citizenScheduleId);

    int deleteUploadedPersons(String scheduleDate);

    int countByScheduleDate(String scheduleDate);

    int countVaccinatedByScheduleDate(String scheduleDate);

    int countUnvaccinatedByScheduleDate(String scheduleDate);

    List<PersonModel> getFailedUploads();

    List<PersonModel> getPersonsByUploadStatus(boolean isUploaded);
}
