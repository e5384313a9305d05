/*
 * Empty final class; it has only the default constructor.
 */
package app.inference.log;

public final class EmptyPayload {
}
