package app.schedule.api;

/**
 * Empty interface with no methods to implement.
 */
public interface UploadMarker {
}
