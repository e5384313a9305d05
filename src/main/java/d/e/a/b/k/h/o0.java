package d.e.a.b.k.h;

import android.os.RemoteException;

public final class o0 extends w {
    private final DriveContentsImpl t;

    /**
     * The owner is kept so w can reach it through DriveContentsImpl.c when the call runs.
     */
    public o0(DriveContentsImpl owner, com.google.android.gms.common.api.GoogleApiClient apiClient) {
        super(apiClient);
        this.t = owner;
    }

    @Override
    public final void w(com.google.android.gms.common.api.Api.AnyClient client) throws RemoteException {
        ((DriveService) ((DriveServiceClient) client).M()).y2(new hd(DriveContentsImpl.c(this.t).getRequestId(), false), new f6(this));
    }
}
