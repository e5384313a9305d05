package d.e.a.b.k.h;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;

public final class p implements DriveApi.DriveContentsResult {
    private final Status status;
    private final DriveContents contents;

    public p(Status status, DriveContents contents) {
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
