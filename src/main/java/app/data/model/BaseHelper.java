/*
 * Declares a non-final class with no fields or methods.
 */
package app.data.model;

public class BaseHelper {
}
