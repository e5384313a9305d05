/*
 * The callback type of DriveService.y2, constructed from a w.
 */
package d.e.a.b.k.h;

public final class f6 {
    public f6(w call) {
    }
}
