package d.e.a.b.k.h;

import com.google.android.gms.common.api.Api;

/** The client bound to the Drive service; M gives the service. */
public abstract class DriveServiceClient implements Api.AnyClient {
    public abstract Object M();
}
