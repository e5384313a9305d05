/*
 * Implements g_2 by naming a fixed key string in a() and handing each DataHolder from b() to m7.k.
 */
package d.e.a.b.k.h;

import com.google.android.gms.common.data.DataHolder;

public final class n7 implements d.e.a.b.h.y.g.g_2 {
    @Override
    public final String a() {
        return "customPropertiesExtraHolder";
    }

    @Override
    public final void b(DataHolder dataHolder) {
        m7.k(dataHolder);
    }
}
