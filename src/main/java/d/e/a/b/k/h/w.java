package d.e.a.b.k.h;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/** A call to the Drive service made through a GoogleApiClient. */
public abstract class w {
    protected w(GoogleApiClient apiClient) {
    }

    public abstract void w(Api.AnyClient client) throws RemoteException;
}
