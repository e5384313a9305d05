/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class z0 extends NoFieldEncoder {
    public static final z0 a_4 = new z0();
}
