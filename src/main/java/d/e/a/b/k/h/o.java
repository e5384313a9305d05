/*
 * Turns Drive service callbacks into one DriveContentsResult on the held ResultHolder: an error
 * status carries no contents, and the two success paths carry contents built in two ways.
 */
package d.e.a.b.k.h;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class o extends DriveServiceCallbacks {
    private final com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<com.google.android.gms.drive.DriveApi.DriveContentsResult> f;

    public o(com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder<com.google.android.gms.drive.DriveApi.DriveContentsResult> callback) {
        this.f = callback;
    }

    @Override
    public final void I0(Status status) throws RemoteException {
        // Contents are null on this path; only the status tells the caller what failed.
        this.f.setResult(new DriveContentsResultImpl(status, null));
    }

    @Override
    public final void Y1(e5 result) throws RemoteException {
        // Both result paths pass RESULT_SUCCESS; this one turns result.a into the result via b_2.
        this.f.setResult(new DriveContentsResultImpl(Status.RESULT_SUCCESS, new b_2(result.a).h()));
    }

    @Override
    public final void v3(t4 result) throws RemoteException {
        // The a value of t4 is passed on as is, with no conversion.
        this.f.setResult(new DriveContentsResultImpl(Status.RESULT_SUCCESS, result.a));
    }
}
