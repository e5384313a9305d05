/*
 * Relays Drive service responses to an OpenFileCallback through a ListenerHolder, with s wrapping
 * each step in s2 before posting it. Contents and error responses call the callback and then pass
 * the token f to k1's W; progress goes through q2 without that call.
 */
package d.e.a.b.k.h;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class o2 extends DriveServiceCallbacks {
    private final k1 h;
    private final com.google.android.gms.drive.events.ListenerToken f;
    private final com.google.android.gms.common.api.internal.ListenerHolder<com.google.android.gms.drive.events.OpenFileCallback> g;

    public o2(k1 owner, com.google.android.gms.drive.events.ListenerToken listener, com.google.android.gms.common.api.internal.ListenerHolder listenerHolder) {
        super();
        this.h = owner;
        this.f = listener;
        this.g = listenerHolder;
    }

    private final void s(k2<com.google.android.gms.drive.events.OpenFileCallback> task) {
        this.g.notifyListener(new s2(this, task));
    }

    @Override
    public final void A0(n4 response) throws RemoteException {
        s(callback -> {
            callback.onContents(new DriveContentsImpl(response.a));
            // W runs after onContents, inside the same posted step, so it follows the callback.
            this.h.W(this.f);
        });
    }

    @Override
    public final void i3(DownloadProgress response) throws RemoteException {
        s(new q2(response));
    }

    @Override
    public final void I0(Status status) throws RemoteException {
        s(callback -> {
            // The status becomes an exception via ApiExceptionUtil before it reaches onError.
            callback.onError(com.google.android.gms.common.internal.ApiExceptionUtil.fromStatus(status));
            this.h.W(this.f);
        });
    }
}
