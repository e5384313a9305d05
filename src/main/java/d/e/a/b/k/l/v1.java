/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class v1 extends NoFieldEncoder {
    public static final v1 a_4 = new v1();
}
