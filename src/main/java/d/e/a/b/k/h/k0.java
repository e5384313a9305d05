package d.e.a.b.k.h;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveContents;

/** The contents of a file opened through the Drive service. */
public final class k0 implements DriveContents {
    private final Contents contents;

    public k0(Contents contents) {
        this.contents = contents;
    }

    public static Contents c(k0 driveContents) {
        return driveContents.contents;
    }
}
