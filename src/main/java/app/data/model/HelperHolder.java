/*
 * Declares an empty final class with no fields or methods.
 */
package app.data.model;

public final class HelperHolder {
}
