/*
 * Supplies a datatransport Transport of byte arrays, named FIREBASE_ML_SDK with json encoding;
 * each get asks the factory again.
 */
package app.data.model;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.inject.Provider;

/** Gives the ML Kit log transport that sends already encoded json bytes. */
public final class JsonTransportSupplier implements Provider<Transport<byte[]>> {
    private final TransportFactory factory;

    public JsonTransportSupplier(TransportFactory factory) {
        this.factory = factory;
    }

    @Override
    public Transport<byte[]> get() {
        // The identity transform sends the bytes as they are, so payloads must already be encoded
        // JSON.
        return factory.getTransport("FIREBASE_ML_SDK", byte[].class, Encoding.of("json"), bytes -> bytes);
    }
}
