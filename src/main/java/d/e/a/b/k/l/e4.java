/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class e4 extends NoFieldEncoder {
    public static final e4 a_4 = new e4();
}
