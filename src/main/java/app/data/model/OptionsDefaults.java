/*
 * Enum with the single constant DEFAULT, which the OptionsImpl constructor accepts but ignores.
 */
package app.data.model;

public enum OptionsDefaults {
    DEFAULT
}
