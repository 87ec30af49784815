package app.immunization.listener;

import java.util.ArrayList;

import pk.gov.elsatix.immunization.activity.AdverseEffectsActivity;
import pk.gov.elsatix.model.SideEffectDTO;

/**
 * Extends a_2 over ArrayList<SideEffectDTO>; the constructor keeps nothing from the activity.
 */
public class SideEffectLoader extends b.d.c.w.a_2<ArrayList<SideEffectDTO>> {

    public SideEffectLoader(AdverseEffectsActivity activity) {
    }

}
