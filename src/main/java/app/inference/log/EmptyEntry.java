/*
 * Final class with no fields, constructors or methods declared.
 */
package app.inference.log;

public final class EmptyEntry {
}
