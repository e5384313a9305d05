package d.e.a.b.k.h;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveContents;

/** The contents of a file opened through the Drive service. */
public final class DriveContentsImpl implements DriveContents {
    private final Contents contents;

    public DriveContentsImpl(Contents contents) {
        this.contents = contents;
    }

    public static Contents c(DriveContentsImpl driveContents) {
        return driveContents.contents;
    }
}
