package app.telemetry.model;

/**
 * Empty final class; instances hold nothing.
 */
public final class ClassifierOptions {
}
