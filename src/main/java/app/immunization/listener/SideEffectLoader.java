package app.immunization.listener;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pk.gov.elsatix.immunization.activity.AdverseEffectsActivity;
import pk.gov.elsatix.model.SideEffectDTO;

/**
 * Extends TypeToken over ArrayList<SideEffectDTO>; the constructor keeps nothing from the activity.
 */
public class SideEffectLoader extends TypeToken<ArrayList<SideEffectDTO>> {

    public SideEffectLoader(AdverseEffectsActivity activity) {
    }

}
