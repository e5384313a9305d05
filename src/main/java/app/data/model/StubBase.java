package app.data.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Base of the local binder stubs: the binder is its own interface; implementations attach a descriptor. */
public abstract class StubBase extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
