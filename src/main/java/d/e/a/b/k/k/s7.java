/*
 * An enum with a single constant, UNKNOWN_STATUS, so values() has length one.
 */
package d.e.a.b.k.k;

public enum s7 {
    UNKNOWN_STATUS
}
