/*
 * Keeps one RttRepository for the current application context and, on app open, decides whether to
 * call syncCampaigns on it. Rebuilding the repository resets the syncing flag to false, and
 * setSyncing is the only other way the flag changes. All of this state lives in the single
 * INSTANCE.
 */
package realtime.trigger.core;

import android.content.Context;

import app.config.CoreSdkState;
import app.trigger.network.RemoteRepositoryImpl;
import app.trigger.storage.LocalRepositoryImpl;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import realtime.trigger.repository.RttRepository;
import realtime.trigger.repository.TriggerCache;

/**
 * Real-time triggers' sync: holds the app's RttRepository, and syncs the campaigns when the app opens
 * once the synced data has expired; "syncing" is on once campaigns have been synced.
 */
public final class TriggerSyncer {

    public static final TriggerSyncer INSTANCE = new TriggerSyncer();

    /**
     * volatile so a value set by setSyncing on one thread is seen by syncIfRequired on another
     * without locking.
     */
    private volatile boolean syncing;
    private RttRepository repository;
    private Context context;

    private TriggerSyncer() {
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public synchronized RttRepository getRepository(Context context) {
        Context app = context.getApplicationContext();
        // A new application context gets a fresh repository built from the current SdkConfig, and
        // syncing is reset so the next syncIfRequired syncs at once.
        if (repository == null || this.context != app) {
            SdkConfig config = SdkConfig.getConfig();
            repository = new RttRepository(new RemoteRepositoryImpl(), new LocalRepositoryImpl(app, config), new TriggerCache(), config);
            this.context = app;
            syncing = false;
        }
        return repository;
    }

    public void syncIfRequired(Context context) {
        try {
            // Nothing happens unless both the remote config and the local rtt config allow
            // background sync.
            if (!CoreSdkState.INSTANCE.getConfig().isRealTimeTriggerEnabled() || !SdkConfig.getConfig().rtt.isBackgroundSyncEnabled) return;
            RttRepository repository = getRepository(context);
            // Syncs when no sync has been marked yet, or when the stored expiry time has passed;
            // e.g. expiry 5000 checked at time 6000 syncs again.
            if (!syncing || repository.getExpiryTime() < System.currentTimeMillis()) {
                repository.syncCampaigns();
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so app open carries on.
            Logger.error("RTT_1.2.00_TriggerSyncer syncIfRequired() : ", e);
        }
    }
}
