/*
 * Asks the TransportFactory for the FIREBASE_ML_SDK transport with proto encoding on every get()
 * call.
 */
package app.data.model;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.inject.Provider;

/** Gives the ML Kit log transport that sends already encoded proto bytes. */
public final class DefaultTransportSupplier implements Provider<Transport<byte[]>> {
    private final TransportFactory factory;

    public DefaultTransportSupplier(TransportFactory factory) {
        this.factory = factory;
    }

    @Override
    public Transport<byte[]> get() {
        // The identity transformer passes each byte array through as is, so callers must encode
        // before sending.
        return factory.getTransport("FIREBASE_ML_SDK", byte[].class, Encoding.of("proto"), bytes -> bytes);
    }
}
