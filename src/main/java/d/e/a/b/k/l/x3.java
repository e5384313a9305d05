/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class x3 extends NoFieldEncoder {
    public static final x3 a_4 = new x3();
}
