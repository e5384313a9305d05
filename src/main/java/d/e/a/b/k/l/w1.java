/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class w1 extends NoFieldEncoder {
    public static final w1 a_4 = new w1();
}
