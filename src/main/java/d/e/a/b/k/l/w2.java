/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class w2 extends NoFieldEncoder {
    public static final w2 a_4 = new w2();
}
