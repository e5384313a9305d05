/*
 * Built from a ParcelFileDescriptor, an IBinder and a String.
 */
package d.e.a.b.k.h;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;

public final class m5 {
    public m5(ParcelFileDescriptor fileDescriptor, IBinder binder, String name) {
    }
}
