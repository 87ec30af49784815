/*
 * The callbacks through which background database tasks report to a screen: counts, lists of
 * persons and schedules, an empty result, a loading state and a refresh request. The test's Screen
 * records each call in the order it arrives.
 */
package app.view;

import java.util.List;

import pk.gov.elsatix.model.PersonModel;
import pk.gov.elsatix.model.ScheduleCountsModel;
import pk.gov.elsatix.model.ScheduleModel;

/**
 * What the database tasks hand their results to; the screen that starts a task implements it.
 */
public interface DashboardView {

    void showCount(Integer count);

    void showPersons(List<PersonModel> persons);

    void showSearchResults(List<PersonModel> persons);

    void showSchedules(List<ScheduleModel> schedules);

    void showScheduleCounts(ScheduleCountsModel counts);

    void showEmpty();

    void setLoading(boolean loading);

    void refresh();
}
