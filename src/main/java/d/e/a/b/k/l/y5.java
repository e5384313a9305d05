/*
 * Holds seven private object-typed fields, each read by a static accessor of the same name that
 * takes the instance to read. All of them start as null.
 */
package d.e.a.b.k.l;

/** The fields of a b6, read through the static accessors. */
public final class y5 {
    private Long o;
    private z5 i;
    private u5 a;
    private Integer k;
    private Integer m;
    private Integer l;
    private Integer n;

    public static Long o(y5 source) {
        return source.o;
    }

    public static z5 i(y5 source) {
        return source.i;
    }

    public static u5 a(y5 source) {
        return source.a;
    }

    /**
     * A field that was never set comes back as null, so callers that unbox the result need a check
     * first.
     */
    public static Integer k(y5 source) {
        return source.k;
    }

    public static Integer m(y5 source) {
        return source.m;
    }

    public static Integer l(y5 source) {
        return source.l;
    }

    public static Integer n(y5 source) {
        return source.n;
    }
}
