package moengage.core.internal.storage;

import android.content.Context;

import moengage.core.SdkConfig;
import sdk.network.StorageAccessor;

/** Hands out the one StorageAccessor of the SDK. */
public final class StorageProvider {

    public static final StorageProvider INSTANCE = new StorageProvider();

    private StorageAccessor accessor;

    private StorageProvider() {
    }

    public synchronized StorageAccessor getStorageAccessor(Context context, SdkConfig config) {
        if (accessor == null) accessor = new StorageAccessor(context.getApplicationContext(), config);
        return accessor;
    }
}
