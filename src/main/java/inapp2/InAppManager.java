/*
 * Decides whether the in-app module may run and hands out one shared repository for in-app
 * storage. getModuleConfig allows in-app only when the stored SDK status is enabled and the synced
 * config enables in-app. getRepository creates the repository on first use and creates a new one
 * when called with a different application context.
 */
package inapp2;

import android.content.Context;

import app.config.CoreSdkState;
import moengage.core.SdkConfig;
import moengage.core.internal.model.SdkState;
import moengage.core.internal.storage.StorageProvider;

/** The in-app module's state and storage. */
public final class InAppManager {

    public static final InAppManager INSTANCE = new InAppManager();

    /**
     * Only getRepository reads or writes this, and it is synchronized, so the field is always
     * accessed under the instance lock.
     */
    private InAppRepository repository;
    private Context context;

    private InAppManager() {
    }

    /** In-app messages run while the SDK is enabled and the server allows them. */
    public SdkState getModuleConfig(Context context, SdkConfig config) {
        return new SdkState(StorageProvider.INSTANCE.getStorageAccessor(context, config).getSdkStatus().isEnabled()
                && CoreSdkState.INSTANCE.getConfig().isInAppEnabled());
    }

    public synchronized InAppRepository getRepository(Context context, SdkConfig config) {
        Context app = context.getApplicationContext();
        // Compares contexts by identity, so a repository bound to an older application context is
        // never returned.
        if (repository == null || this.context != app) {
            repository = new InAppRepository(app, config);
            this.context = app;
        }
        return repository;
    }
}
