/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class g4 extends NoFieldEncoder {
    public static final g4 a_4 = new g4();
}
