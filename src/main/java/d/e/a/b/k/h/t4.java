/*
 * Wraps one DriveContents in a public final field set at construction.
 */
package d.e.a.b.k.h;

import com.google.android.gms.drive.DriveContents;

public final class t4 {
    public final DriveContents a;

    public t4(DriveContents contents) {
        this.a = contents;
    }
}
