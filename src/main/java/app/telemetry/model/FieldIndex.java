/*
 * Declares an empty interface, implemented by FieldIndexImpl.
 */
package app.telemetry.model;

public interface FieldIndex {
}
