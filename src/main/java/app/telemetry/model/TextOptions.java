/*
 * Defines a final class with no members beyond the default constructor.
 */
package app.telemetry.model;

public final class TextOptions {
}
