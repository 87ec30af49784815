package app.schedule.api;

/**
 * Declares no methods; it adds nothing to implementers.
 */
public interface ExportMarker {
}
