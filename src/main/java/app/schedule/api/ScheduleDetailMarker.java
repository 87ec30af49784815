package app.schedule.api;

/**
 * Empty interface; it declares no methods to implement.
 */
public interface ScheduleDetailMarker {
}
