package d.e.a.b.k.k;

/** The fields of a z7, read through the static accessors. */
public final class v7 {
    private String i;
    private x7 f;
    private String h;
    private w7 e;

    public static String i(v7 source) {
        return source.i;
    }

    public static x7 f(v7 source) {
        return source.f;
    }

    public static String h(v7 source) {
        return source.h;
    }

    public static w7 e(v7 source) {
        return source.e;
    }
}
