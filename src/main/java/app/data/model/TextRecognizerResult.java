package app.data.model;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** A text recognizer made by a recognizer module: runs on a wrapped bitmap. */
public interface TextRecognizerResult extends IInterface {
    /** Lines with their word boxes, in the Vision module's layout. */
    LineBoxParcel[] recognize(IObjectWrapper bitmap) throws RemoteException;

    /** Blocks, lines and words, in the ML Kit module's layout. */
    TextParcel recognizeText(IObjectWrapper bitmap) throws RemoteException;

    void release() throws RemoteException;
}
