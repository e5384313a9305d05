/*
 * Final class with no declared state or behaviour of its own.
 */
package app.inference.log;

public final class EmptyRecord {
}
