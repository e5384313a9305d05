package d.e.a.b.k.h;

import android.os.RemoteException;

public final class o1 extends d.e.a.b.g.x.z.a0 {
    private final d.e.a.b.h.k d;

    /**
     * Only the item is kept; owner is not stored.
     */
    public o1(k1 owner, d.e.a.b.h.k item) {
        super();
        this.d = item;
    }

    @Override
    public final void b(d.e.a.b.g.x.a.b_2 client, d.e.a.b.q.n source) throws RemoteException {
        ((t3) ((x) client).M()).A3(new c_2(this.d.b()), new z6(source));
    }
}
