package app.telemetry.model;

/**
 * Empty final class with no fields; instances differ only by identity.
 */
public final class FaceOptions {
}
