/*
 * The argument type of DriveService.y2, built from an int and a boolean.
 */
package d.e.a.b.k.h;

public final class hd {
    public hd(int requestId, boolean save) {
    }
}
