/*
 * An immutable DriveApi.DriveContentsResult whose two getters return the status and contents
 * exactly as passed to the constructor, without checking them.
 */
package d.e.a.b.k.h;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;

public final class DriveContentsResultImpl implements DriveApi.DriveContentsResult {
    private final Status status;
    private final DriveContents contents;

    public DriveContentsResultImpl(Status status, DriveContents contents) {
        this.status = status;
        this.contents = contents;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    @Override
    public final DriveContents getDriveContents() {
        return contents;
    }
}
