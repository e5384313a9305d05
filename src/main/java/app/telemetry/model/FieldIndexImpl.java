/*
 * Implements FieldIndex with a constructor that stores neither its limit nor its mode.
 */
package app.telemetry.model;

public final class FieldIndexImpl implements FieldIndex {
    public FieldIndexImpl(int limit, ConfigMode mode) {
    }
}
