/*
 * A binder stub base whose asInterface turns an IBinder into an ITextRecognizerCreator. A null
 * binder gives null, and a local implementation registered under the descriptor is returned
 * directly. Any other binder is wrapped in TextRecognizerCreatorProxy.
 */
package app.data.model;

import android.os.IBinder;
import android.os.IInterface;

public abstract class TextRecognizerCreatorStub extends StubBase implements ITextRecognizerCreator {
    public static ITextRecognizerCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizerCreator");
            if (localInterface instanceof ITextRecognizerCreator) {
                return (ITextRecognizerCreator) localInterface;
            } else {
                return new TextRecognizerCreatorProxy(binder);
            }
        }
    }
}
