/*
 * An enum with a single constant, NO_ERROR, so values() has length one.
 */
package d.e.a.b.k.k;

public enum m7 {
    NO_ERROR
}
