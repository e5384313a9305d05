/*
 * Binder interface that builds a text recognizer from a wrapped object and options. Its calls may
 * throw RemoteException.
 */
package app.data.model;

import android.os.IInterface;
import android.os.RemoteException;

public interface TextRecognizerCreator extends IInterface {
    TextRecognizerResult createTextRecognizer(final com.google.android.gms.dynamic.IObjectWrapper wrapper, final TextRecognizerOptions options) throws RemoteException;
}
