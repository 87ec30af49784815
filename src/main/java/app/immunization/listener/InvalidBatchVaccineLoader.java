package app.immunization.listener;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pk.gov.elsatix.immunization.activity.InvalidBatchGiveVaccineActivity;
import pk.gov.elsatix.model.VaccineBatch;

/**
 * Extends TypeToken over ArrayList<VaccineBatch>; the constructor keeps nothing from the activity.
 */
public class InvalidBatchVaccineLoader extends TypeToken<ArrayList<VaccineBatch>> {

    public InvalidBatchVaccineLoader(InvalidBatchGiveVaccineActivity activity) {
    }

}
