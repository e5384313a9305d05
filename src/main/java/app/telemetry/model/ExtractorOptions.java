package app.telemetry.model;

/**
 * Empty final class with no fields or methods.
 */
public final class ExtractorOptions {
}
