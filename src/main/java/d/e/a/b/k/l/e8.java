/*
 * Declares an empty final class with no fields or methods.
 */
package d.e.a.b.k.l;

public final class e8 {
}
