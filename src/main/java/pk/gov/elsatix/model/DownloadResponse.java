/*
 * Bundles several lists of model objects and three integer counts with the inherited code and
 * message. Everything is held in public fields, and some fields also have read-only getters.
 */
package pk.gov.elsatix.model;

import java.util.ArrayList;

public class DownloadResponse extends Response {

    /**
     * Redeclares the serialVersionUID constant that Response also defines; Java serialization
     * checks each serializable class's own value.
     */
    public static final long serialVersionUID = 1L;

    public ArrayList<String> batchList;

    public ArrayList<PersonModel> personList;

    public ArrayList<SideEffectDTO> sideEffectList;

    public ArrayList<VaccineModel> vaccinationList;

    public ArrayList<ScheduleModel> scheduleList;

    public ArrayList<VaccineBatch> vaccinationBatchList;

    /**
     * The three counts default to 0 until assigned. Only registerPopulation has a getter; the
     * other two are read through their fields.
     */
    public int registerPopulation;

    public int pendingPopulation;

    public int vacinatedPopulation;

    /**
     * Each list getter returns the stored list itself, so callers share it and can change it. An
     * unassigned list comes back null.
     */
    public ArrayList<ScheduleModel> getScheduleList() {
        return scheduleList;
    }

    public ArrayList<VaccineModel> getVaccinationList() {
        return vaccinationList;
    }

    public String getAddress() {
        return address;
    }

    public String address;


    public ArrayList<String> getBatchList() {
        return batchList;
    }

    public ArrayList<PersonModel> getPersonList() {
        return personList;
    }

    public int getRegisterPopulation() {
        return registerPopulation;
    }

    public ArrayList<SideEffectDTO> getSideEffectList() {
        return sideEffectList;
    }

    public ArrayList<VaccineBatch> getVaccinationBatchList() {
        return vaccinationBatchList;
    }
}
