/*
 * Turns a binder into a TextRecognizerCreator. When the service lives in the same process it
 * returns the local object; otherwise it wraps the binder in a proxy.
 */
package app.data.model;

import android.os.IBinder;
import android.os.IInterface;

public abstract class NativeTextRecognizerCreatorStub extends StubBase implements TextRecognizerCreator {
    public static TextRecognizerCreator asInterface(IBinder binder) {
        // A null binder yields null, not a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.vision.text.internal.client.INativeTextRecognizerCreator");
        if (queryLocalInterface instanceof TextRecognizerCreator) {
            return (TextRecognizerCreator) queryLocalInterface;
        }
        return new NativeTextRecognizerCreatorProxy(binder);
    }
}
