/*
 * Two remote calls, each given a request object and a callback object.
 */
package d.e.a.b.k.h;

import android.os.RemoteException;

/** The Drive service. */
public interface DriveService {
    void y2(hd request, f6 callback) throws RemoteException;

    void A3(c_2 request, z6 callback) throws RemoteException;
}
