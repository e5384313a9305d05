package d.e.a.b.k.h;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/** The Drive service's callbacks; each one does nothing unless a subclass takes it. */
public abstract class DriveServiceCallbacks {
    public void I0(Status status) throws RemoteException {
    }

    public void Y1(e5 result) throws RemoteException {
    }

    public void v3(t4 result) throws RemoteException {
    }

    public void A0(n4 response) throws RemoteException {
    }

    public void i3(DownloadProgress response) throws RemoteException {
    }
}
