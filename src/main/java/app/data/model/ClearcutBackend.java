/*
 * Sends log records through the Android data transport runtime to the CCT destination. The
 * constructor initializes the runtime from the context, makes one transport factory and wraps it
 * in lazily built transports: a default one always, and a json one only when the destination lists
 * json among its encodings. send picks by settings.limit(): zero uses the json transport and drops
 * the record when there is none, and any other value uses the default. buildRequest turns the
 * record into a data or telemetry event.
 */
package app.data.model;

import android.content.Context;

public final class ClearcutBackend implements LogBackend {
    private final LoggerSettings settings;
    @androidx.annotation.Nullable
    private com.google.firebase.inject.Provider cachedProvider;
    private final com.google.firebase.inject.Provider provider;

    public ClearcutBackend(Context context, LoggerSettings settings) {
        this.settings = settings;
        com.google.android.datatransport.cct.CCTDestination json = com.google.android.datatransport.cct.CCTDestination.INSTANCE;
        // Must come before TransportRuntime.getInstance(), which needs a runtime that has been
        // initialized.
        com.google.android.datatransport.runtime.TransportRuntime.initialize(context);
        com.google.android.datatransport.TransportFactory instance = com.google.android.datatransport.runtime.TransportRuntime.getInstance().newFactory(json);
        // The cached provider is only available when the destination accepts JSON
        if (json.getSupportedEncodings().contains(com.google.android.datatransport.Encoding.of("json"))) {
            this.cachedProvider = new com.google.firebase.components.Lazy<>(new JsonTransportSupplier(instance));
        }
        this.provider = new com.google.firebase.components.Lazy<>(new DefaultTransportSupplier(instance));
    }

    @androidx.annotation.VisibleForTesting
    public static com.google.android.datatransport.Event buildRequest(LoggerSettings settings, LogRecord record) {
        // The same limit picks the provider in send and is passed on to getBytes here.
        int limit = settings.limit();
        int flag = record.getFormat();
        byte[] bytes = record.getBytes(limit, false);
        // Format 0 becomes a telemetry event; any other value, for example 1, becomes a data
        // event.
        if (flag != 0) {
            return com.google.android.datatransport.Event.ofData(bytes);
        }
        return com.google.android.datatransport.Event.ofTelemetry(bytes);
    }

    @Override
    public final void send(LogRecord record) {
        com.google.firebase.inject.Provider selected;
        LoggerSettings settings = this.settings;
        if (settings.limit() == 0) {
            selected = this.cachedProvider;
            if (selected == null) {
                return;
            }
        } else {
            selected = this.provider;
        }
        ((com.google.android.datatransport.Transport) selected.get()).send(buildRequest(settings, record));
    }
}
