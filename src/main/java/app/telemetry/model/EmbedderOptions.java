package app.telemetry.model;

/**
 * Empty final class with no fields or behaviour.
 */
public final class EmbedderOptions {
}
