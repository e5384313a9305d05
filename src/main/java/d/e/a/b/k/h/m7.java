package d.e.a.b.k.h;

import com.google.android.gms.common.data.DataHolder;

public final class m7 {
    /**
     * Drops what is kept of a released DataHolder's custom properties; nothing is kept here.
     */
    public static void k(DataHolder dataHolder) {
    }
}
