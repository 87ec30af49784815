/*
 * The callbacks for side-effect tasks: one record (null when the CNIC is unknown, as the test
 * shows), a list, and progress and refresh indicators.
 */
package app.view;

import java.util.List;

import pk.gov.elsatix.model.PersonSideEffectDTO;

/**
 * What the side-effect tasks hand their results to; the screen that starts a task implements it.
 */
public interface SideEffectView {

    void showSideEffect(PersonSideEffectDTO sideEffect);

    void showSideEffects(List<PersonSideEffectDTO> sideEffects);

    void setProgressVisible(boolean visible);

    void setRefreshing(boolean refreshing);
}
