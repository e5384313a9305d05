/*
 * Adds nothing to Options; it differs from it only by its type.
 */
package app.data.model;

public final class LogOptions extends Options {
}
