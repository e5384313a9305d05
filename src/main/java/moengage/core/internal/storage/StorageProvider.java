/*
 * Caches a single StorageAccessor and rebuilds it whenever the resolved application context
 * changes; the method is synchronized so concurrent callers never build two at once.
 */
package moengage.core.internal.storage;

import android.content.Context;

import com.moengage.core.MoEngage;

import moengage.core.SdkConfig;
import sdk.network.StorageAccessor;

/** Hands out the StorageAccessor of the application the SDK was initialised with. */
public final class StorageProvider {

    public static final StorageProvider INSTANCE = new StorageProvider();

    private StorageAccessor accessor;

    private StorageProvider() {
    }

    public synchronized StorageAccessor getStorageAccessor(Context context, SdkConfig config) {
        // The globally held SDK context wins over the caller's, so callers with different contexts
        // share one accessor; the config passed in is used only when a new accessor is built.
        Context app = MoEngage.getContext() != null ? MoEngage.getContext() : context.getApplicationContext();
        if (accessor == null || accessor.getContext() != app) accessor = new StorageAccessor(app, config);
        return accessor;
    }
}
