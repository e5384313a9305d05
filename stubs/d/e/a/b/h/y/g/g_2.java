/*
 * Stand-in for an internal interface of play-services-drive's metadata (see
 * com.google.android.gms.drive.Drive), kept under the shrunk name that d.e.a.b.k.h.n7 implements:
 * a named holder of extra values that is told when a DataHolder is released.
 */
package d.e.a.b.h.y.g;

import com.google.android.gms.common.data.DataHolder;

public interface g_2 {
    String a();

    void b(DataHolder dataHolder);
}
