/*
 * Lazily creates one campaign repository shared by all callers, using double-checked locking on a
 * volatile field. The context and config passed on the first call build it, and later arguments
 * are ignored.
 */
package push.notification;

import android.content.Context;

import moengage.core.SdkConfig;
import app.campaign.storage.CampaignLocalRepositoryImpl;
import app.campaign.storage.CampaignRepositoryWrapper;

/**
 * Provides a singleton repository instance
 */
public final class RepositoryProvider {

    public static final RepositoryProvider INSTANCE = new RepositoryProvider();
    private static volatile CampaignRepositoryWrapper repository;

    private RepositoryProvider() {
    }

    public final CampaignRepositoryWrapper getRepository(Context context, SdkConfig sdkConfig) {
        CampaignRepositoryWrapper repository = RepositoryProvider.repository;

        if (repository == null) {
            synchronized (RepositoryProvider.class) {
                repository = RepositoryProvider.repository;
                if (repository == null) {
                    repository = new CampaignRepositoryWrapper(new CampaignLocalRepositoryImpl(context, sdkConfig), sdkConfig);
                }
                // The field is written inside the lock, so the volatile write publishes a fully
                // built repository to other threads.
                RepositoryProvider.repository = repository;
            }
        }
        return repository;
    }
}
