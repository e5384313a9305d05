package app.telemetry.model;

/**
 * Empty final class with no fields, so every instance carries the same nothing.
 */
public final class DetectorOptions {
}
