/*
 * Empty final class in the telemetry model package, declaring no members.
 */
package app.telemetry.model;

public final class ModelInfoHolder {
}
