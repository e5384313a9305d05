/*
 * Declares an empty final class with no fields or methods.
 */
package d.e.a.b.k.k;

public final class w7 {
}
