/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class f3 extends NoFieldEncoder {
    public static final f3 a_4 = new f3();
}
