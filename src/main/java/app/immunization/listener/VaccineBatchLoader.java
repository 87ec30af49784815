package app.immunization.listener;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pk.gov.elsatix.immunization.activity.GiveVaccineActivity;
import pk.gov.elsatix.model.VaccineBatch;

/**
 * Extends TypeToken over ArrayList<VaccineBatch>; the constructor keeps nothing from the activity.
 */
public class VaccineBatchLoader extends TypeToken<ArrayList<VaccineBatch>> {

    public VaccineBatchLoader(GiveVaccineActivity activity) {
    }

}
