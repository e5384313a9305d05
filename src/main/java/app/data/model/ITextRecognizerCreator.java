/*
 * Binder interface with one call: it takes a wrapped context and options, returns a recognizer
 * result, and may throw RemoteException.
 */
package app.data.model;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ITextRecognizerCreator extends IInterface {
    TextRecognizerResult newTextRecognizer(IObjectWrapper context, TextRecognizerOptions options) throws RemoteException;
}
