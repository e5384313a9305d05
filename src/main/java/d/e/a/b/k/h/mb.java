/*
 * Built from a DriveId, a MetadataBundle and a Contents, then a boolean, a String, two ints and
 * two booleans, in that order.
 */
package d.e.a.b.k.h;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public final class mb {
    public mb(DriveId driveId, MetadataBundle metadata, Contents contents, boolean first, String name, int firstValue,
            int secondValue, boolean second, boolean third) {
    }
}
