/*
 * Empty final type with nothing beyond the implicit constructor.
 */
package app.inference.log;

public final class EmptyValue {
}
