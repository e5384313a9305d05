/*
 * Declares an enum whose only constant is DEFAULT, taken by FieldIndexImpl.
 */
package app.telemetry.model;

public enum ConfigMode {
    DEFAULT
}
