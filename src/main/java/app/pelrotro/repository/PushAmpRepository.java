package app.pelrotro.repository;

import app.pelrotro.repository.local.LocalRepository;
import pelrotro.campaign.model.CampaignRequest;
import pelrotro.campaign.model.CampaignSyncResult;
import app.pelrotro.repository.remote.RemoteRepository;

import moengage.core.SdkConfig;
import app.config.ConfigState;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.BaseRequest;
import moengage.core.internal.utils.CoreUtils;
import moengage.core.internal.model.SdkState;

import org.jetbrains.annotations.NotNull;

import org.json.JSONException;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u00012\u00020\u0002B\u001f\u0012\u0006\u0010#\u001a\u00020\u0001\u0012\u0006\u0010!\u001a\u00020\u0002\u0012\u0006\u0010)\u001a\u00020'\u00a2\u0006\u0004\b*\u0010+J\u0015\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0006\u0010\u0007J\r\u0010\t\u001a\u00020\b\u00a2\u0006\u0004\b\t\u0010\nJ\u0010\u0010\f\u001a\u00020\u000bH\u0096\u0001\u00a2\u0006\u0004\b\f\u0010\rJ\u0010\u0010\u000f\u001a\u00020\u000eH\u0096\u0001\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0010\u0010\u0012\u001a\u00020\u0011H\u0096\u0001\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0010\u0010\u0015\u001a\u00020\u0014H\u0096\u0001\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u0010\u0010\u0017\u001a\u00020\u0014H\u0096\u0001\u00a2\u0006\u0004\b\u0017\u0010\u0016J\u0010\u0010\u0019\u001a\u00020\u0018H\u0096\u0001\u00a2\u0006\u0004\b\u0019\u0010\u001aJ\u0010\u0010\u001b\u001a\u00020\bH\u0096\u0001\u00a2\u0006\u0004\b\u001b\u0010\nJ\u0018\u0010\u001d\u001a\u00020\u000b2\u0006\u0010\u001c\u001a\u00020\u0014H\u0096\u0001\u00a2\u0006\u0004\b\u001d\u0010\u001eJ\u0018\u0010\u001f\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003H\u0096\u0001\u00a2\u0006\u0004\b\u001f\u0010\u0007R\u0016\u0010!\u001a\u00020\u00028\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000f\u0010 R\u0016\u0010#\u001a\u00020\u00018\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\f\u0010\"R\u0016\u0010&\u001a\u00020$8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0012\u0010%R\u0016\u0010)\u001a\u00020'8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u001b\u0010(\u00a8\u0006,"}, d2 = {"Ld/m/m/c/d/a;",
        "Ld/m/m/c/d/b/a;", "Ld/m/m/c/d/d/c;", "Ld/m/m/c/d/c/a;", "request", "Ld/m/m/c/d/c/b;", "g",
        "(Ld/m/m/c/d/c/a;)Ld/m/m/c/d/c/b;", "", "k", "()Z", "Lg/h2;", "b", "()V", "Ld/m/e/j/t/d;", "c",
        "()Ld/m/e/j/t/d;", "Ld/m/e/l/b;", "a", "()Ld/m/e/l/b;", "", "e", "()J", "j", "Ld/m/e/j/v/e;", "i",
        "()Ld/m/e/j/v/e;", "d", "lastSyncTime", "h", "(J)V", "f", "Ld/m/m/c/d/d/c;", "remoteRepository",
        "Ld/m/m/c/d/b/a;", "localRepository", "", "Ljava/lang/String;", "tag", "Ld/m/e/g;", "Ld/m/e/g;", "config",
        "<init>", "(Ld/m/m/c/d/b/a;Ld/m/m/c/d/d/c;Ld/m/e/g;)V", "push-amp_release"}, k = 1, mv = {1, 4, 1})
public final class PushAmpRepository implements LocalRepository, RemoteRepository {

    private final LocalRepository localRepository;

    private final RemoteRepository remoteRepository;

    private final String tag;
    private final SdkConfig config;

    public PushAmpRepository(@NotNull LocalRepository localRepository, @NotNull RemoteRepository remoteRepository, @NotNull SdkConfig config) {
        Intrinsics.checkNotNullParameter(localRepository, "localRepository");
        Intrinsics.checkNotNullParameter(remoteRepository, "remoteRepository");
        Intrinsics.checkNotNullParameter(config, "config");
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;
        this.config = config;
        this.tag = "PushAmp_3.2.00_PushAmpRepository";
    }

    @Override  // LocalRepository
    @NotNull
    public SdkState getState() {
        return this.localRepository.getState();
    }

    @Override  // LocalRepository
    public void clearCampaigns() {
        this.localRepository.clearCampaigns();
    }

    @Override  // LocalRepository
    @NotNull
    public BaseRequest getBaseRequest() throws JSONException {
        return this.localRepository.getBaseRequest();
    }

    @Override  // LocalRepository
    public boolean isOptedOut() {
        return this.localRepository.isOptedOut();
    }

    @Override  // LocalRepository
    public long getLastSyncTime() {
        return this.localRepository.getLastSyncTime();
    }

    @Override  // RemoteRepository
    @NotNull
    public CampaignSyncResult requestCampaigns(@NotNull CampaignRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        return this.remoteRepository.requestCampaigns(request);
    }

    @NotNull
    public final CampaignSyncResult fetchCampaigns(@NotNull CampaignRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        try {
            if (!canSync()) {
                return new CampaignSyncResult(false);
            }
            final CampaignSyncResult result = requestCampaigns(request);
            if (result.isSyncSuccessful) {
                storeLastSyncTime(CoreUtils.getCurrentTimeMillis());
            }
            return result;
        } catch (Exception e) {
            Logger.error(this.tag + " fetchCampaigns() : ", e);
            return new CampaignSyncResult(false);
        }
    }

    @Override  // LocalRepository
    public void storeLastSyncTime(long lastSyncTime) {
        this.localRepository.storeLastSyncTime(lastSyncTime);
    }

    @Override  // LocalRepository
    @NotNull
    public ConfigState getAppConfig() {
        return this.localRepository.getAppConfig();
    }

    @Override  // LocalRepository
    public long getSyncDelay() {
        return this.localRepository.getSyncDelay();
    }

    public final boolean canSync() {
        return getState().isEnabled()
                && getAppConfig().isAppEnabled()
                && getAppConfig().isPushAmpEnabled()
                && !isOptedOut();
    }
}
