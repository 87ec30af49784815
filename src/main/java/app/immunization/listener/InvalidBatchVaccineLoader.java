package app.immunization.listener;

import java.util.ArrayList;

import pk.gov.elsatix.immunization.activity.InvalidBatchGiveVaccineActivity;
import pk.gov.elsatix.model.VaccineBatch;

/**
 * Extends a_2 over ArrayList<VaccineBatch>; the constructor keeps nothing from the activity.
 */
public class InvalidBatchVaccineLoader extends b.d.c.w.a_2<ArrayList<VaccineBatch>> {

    public InvalidBatchVaccineLoader(InvalidBatchGiveVaccineActivity activity) {
    }

}
