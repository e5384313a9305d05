package app.data.model;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Proxy for a recognizer creator in another process; no such module process exists here. */
public final class NativeTextRecognizerCreatorProxy implements TextRecognizerCreator {
    private final IBinder remote;

    public NativeTextRecognizerCreatorProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public TextRecognizerResult createTextRecognizer(IObjectWrapper context, TextRecognizerOptions options) throws RemoteException {
        throw new RemoteException("No text recognizer module process to call");
    }
}
