package inapp2;

import com.moengage.core.MoEngage;

import moengage.core.SdkConfig;

/** Resets the global delay, so that the next in-app message needn't wait for it. */
public final class SyncManager {

    private static final SyncManager instance = new SyncManager();

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return instance;
    }

    public void resetDelay(boolean reset) {
        if (reset && MoEngage.getContext() != null) {
            InAppManager.INSTANCE.getRepository(MoEngage.getContext(), SdkConfig.getConfig()).resetGlobalDelay();
        }
    }
}
