/*
 * Holds a Drive Contents object and hands it out as DriveContents, building a fresh
 * DriveContentsImpl per call.
 */
package d.e.a.b.k.h;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveContents;

public final class b_2 {
    private final Contents contents;

    public b_2(Contents contents) {
        this.contents = contents;
    }

    public final DriveContents h() {
        return new DriveContentsImpl(contents);
    }
}
