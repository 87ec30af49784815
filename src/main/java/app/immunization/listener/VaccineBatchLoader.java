package app.immunization.listener;

import java.util.ArrayList;

import pk.gov.elsatix.immunization.activity.GiveVaccineActivity;
import pk.gov.elsatix.model.VaccineBatch;

/**
 * Extends a_2 over ArrayList<VaccineBatch>; the constructor keeps nothing from the activity.
 */
public class VaccineBatchLoader extends b.d.c.w.a_2<ArrayList<VaccineBatch>> {

    public VaccineBatchLoader(GiveVaccineActivity activity) {
    }

}
