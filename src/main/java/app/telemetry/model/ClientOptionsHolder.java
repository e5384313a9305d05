/*
 * Empty final class in the telemetry model package; it has no fields or methods.
 */
package app.telemetry.model;

public final class ClientOptionsHolder {
}
