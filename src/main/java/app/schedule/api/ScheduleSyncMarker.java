/*
 * Empty marker interface; it declares no methods and carries only type identity.
 */
package app.schedule.api;

public interface ScheduleSyncMarker {
}
