/*
 * Final class that declares no fields and no methods.
 */
package app.inference.log;

public final class EmptyEvent {
}
