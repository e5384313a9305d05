/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class w3 extends NoFieldEncoder {
    public static final w3 a_4 = new w3();
}
