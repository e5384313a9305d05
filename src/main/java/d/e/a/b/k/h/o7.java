/*
 * Holds six shared constants, each built from a string key and an integer; four of them pass
 * 4100000.
 */
package d.e.a.b.k.h;

public final class o7 {
    public static final p7 a = new p7("created", 4100000);
    public static final q7 b = new q7("lastOpenedTime", 4300000);
    public static final s7 c = new s7("modified", 4100000);
    public static final r7 d = new r7("modifiedByMe", 4100000);
    public static final u7 e = new u7("sharedWithMe", 4100000);
    public static final t7 f = new t7("recency", 8000000);
}
