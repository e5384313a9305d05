/*
 * Its create builds an EventLogger for a LoggerSettings key, wiring in a ClearcutBackend with the
 * ML Kit application context and SharedPrefManager.
 */
package app.data.model;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class EventLoggerFactory extends LazyInstanceMap {

    private EventLoggerFactory() {
    }

    /**
     * The config argument is not used.
     */
    public EventLoggerFactory(ScanTaskConfig factoryConfig) {
        super();
    }

    /**
     * Builds an EventLogger with the settings' library name. A settings object that is not a
     * LoggerSettings throws ClassCastException.
     */
    @Override
    public final Object create(Object settings) {
        LoggerSettings settings1 = (LoggerSettings) settings;
        MlKitContext sdk = MlKitContext.getInstance();
        // Both contexts come from the same MlKitContext, so the backend and the logger share one
        // application context.
        Context helperContext = MlKitContext.getInstance().getApplicationContext();
        ClearcutBackend backend = new ClearcutBackend(helperContext, settings1);
        String libraryName = settings1.libraryName();
        Context context = sdk.getApplicationContext();
        SharedPrefManager component = sdk.get(SharedPrefManager.class);
        return new EventLogger(context, component, backend, libraryName);
    }
}
