/*
 * Wraps a Contents in the public field a; DriveServiceCallbacks.Y1 receives it.
 */
package d.e.a.b.k.h;

import com.google.android.gms.drive.Contents;

public final class e5 {
    public final Contents a;

    public e5(Contents contents) {
        this.a = contents;
    }
}
