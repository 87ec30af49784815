/*
 * Declares saving one side effect, setting the uploaded flag, and reading side effects by that
 * flag or by cnic.
 */
package app.db.vaccination;

import java.util.List;

import pk.gov.elsatix.model.PersonSideEffectDTO;

public interface SideEffectDao {
    long insertSideEffect(PersonSideEffectDTO sideEffect);

    void updateSideEffectStatus(int uploaded);

    List<PersonSideEffectDTO> getSideEffectsByUploaded(boolean uploaded);

    PersonSideEffectDTO getSideEffectByCnic(String cnic);
}
