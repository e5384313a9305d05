/*
 * Holds one public mutable static int, m, zero until assigned.
 */
package d.e.a.b.k.l;

public final class d9 {
    public static int m;
}
