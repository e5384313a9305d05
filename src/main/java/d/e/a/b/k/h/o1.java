/*
 * Runs as a task call: asks the Drive service through A3 with a c_2 built from the resource's
 * DriveId, and lets z6 complete the task source.
 */
package d.e.a.b.k.h;

import android.os.RemoteException;

public final class o1 extends com.google.android.gms.common.api.internal.TaskApiCall {
    private final com.google.android.gms.drive.DriveResource d;

    public o1(k1 owner, com.google.android.gms.drive.DriveResource item) {
        super();
        this.d = item;
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.Api.AnyClient client, com.google.android.gms.tasks.TaskCompletionSource source) throws RemoteException {
        ((DriveService) ((DriveServiceClient) client).M()).A3(new c_2(this.d.getDriveId()), new z6(source));
    }
}
