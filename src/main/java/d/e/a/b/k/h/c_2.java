/*
 * The argument type of DriveService.A3, constructed from a DriveId.
 */
package d.e.a.b.k.h;

import com.google.android.gms.drive.DriveId;

public final class c_2 {
    public c_2(DriveId driveId) {
    }
}
