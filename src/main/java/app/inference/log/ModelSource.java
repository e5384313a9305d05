/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package app.inference.log;

public final class ModelSource {
}
