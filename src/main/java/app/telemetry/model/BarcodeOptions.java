package app.telemetry.model;

/**
 * Empty final class; it holds no settings and no behaviour of its own.
 */
public final class BarcodeOptions {
}
