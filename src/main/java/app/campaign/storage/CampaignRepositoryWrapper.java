package app.campaign.storage;

import org.jetbrains.annotations.NotNull;
import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import moengage.core.SdkConfig;

import moengage.core.internal.model.SdkState;

import push.payload.NotificationPayload;

@Metadata(bv = {1, 0, 3}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\"\u001a\u00020\u0001\u0012\u0006\u0010%\u001a\u00020#\u00a2\u0006\u0004\b&\u0010'J\u0010\u0010\u0003\u001a\u00020\u0002H\u0096\u0001\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0018\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0005H\u0096\u0001\u00a2\u0006\u0004\b\b\u0010\tJ\u0010\u0010\u000b\u001a\u00020\nH\u0096\u0001\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0010\u0010\u000e\u001a\u00020\rH\u0096\u0001\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0018\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0011\u001a\u00020\u0010H\u0096\u0001\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0018\u0010\u0015\u001a\u00020\u00122\u0006\u0010\u0006\u001a\u00020\u0005H\u0096\u0001\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u0018\u0010\u0018\u001a\u00020\u00022\u0006\u0010\u0017\u001a\u00020\u0007H\u0096\u0001\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u0018\u0010\u001b\u001a\u00020\u00022\u0006\u0010\u001a\u001a\u00020\rH\u0096\u0001\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u0018\u0010\u001f\u001a\u00020\r2\u0006\u0010\u001e\u001a\u00020\u001dH\u0096\u0001\u00a2\u0006\u0004\b\u001f\u0010 R\u0016\u0010\"\u001a\u00020\u00018\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u0010!R\u0016\u0010%\u001a\u00020#8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0003\u0010$\u00a8\u0006(", d2 = {"Ld/m/n/e/n/h;",
        "Ld/m/n/e/n/c;", "Lg/h2;", "b", "()V", "", "campaignId", "", "g", "(Ljava/lang/String;)Z", "Ld/m/e/l/b;", "a",
        "()Ld/m/e/l/b;", "", "i", "()I", "Ld/m/n/f/a;", "campaignPayload", "", "d", "(Ld/m/n/f/a;)J", "c",
        "(Ljava/lang/String;)J", "status", "f", "(Z)V", "id", "e", "(I)V", "Landroid/os/Bundle;", "pushPayload", "h",
        "(Landroid/os/Bundle;)I", "Ld/m/n/e/n/c;", "localRepository", "Ld/m/e/g;", "Ld/m/e/g;", "sdkConfig", "<init>",
        "(Ld/m/n/e/n/c;Ld/m/e/g;)V", "pushbase_release"}, k = 1, mv = {1, 4, 1})
// Forwards every repository call to the wrapped local repository.
public final class CampaignRepositoryWrapper implements CampaignLocalRepository {
    private final CampaignLocalRepository localRepository;
    private final SdkConfig sdkConfig;

    public CampaignRepositoryWrapper(@NotNull CampaignLocalRepository localRepository, @NotNull SdkConfig sdkConfig) {
        Intrinsics.checkNotNullParameter(localRepository, "localRepository");
        Intrinsics.checkNotNullParameter(sdkConfig, "sdkConfig");
        this.localRepository = localRepository;
        this.sdkConfig = sdkConfig;
    }

    @Override
    @NotNull
    public SdkState getSyncState() {
        return this.localRepository.getSyncState();
    }

    @Override
    public void clearAll() {
        this.localRepository.clearAll();
    }

    @Override
    public long storeCampaignId(@NotNull String campaignId) {
        Intrinsics.checkNotNullParameter(campaignId, "campaignId");
        return this.localRepository.storeCampaignId(campaignId);
    }

    @Override
    public long addToInbox(@NotNull NotificationPayload campaignPayload) {
        Intrinsics.checkNotNullParameter(campaignPayload, "campaignPayload");
        return this.localRepository.addToInbox(campaignPayload);
    }

    @Override
    public void setLastNotificationId(int id) {
        this.localRepository.setLastNotificationId(id);
    }

    @Override
    public void setClickStatus(boolean status) {
        this.localRepository.setClickStatus(status);
    }

    @Override
    public boolean isCampaignShown(@NotNull String campaignId) {
        Intrinsics.checkNotNullParameter(campaignId, "campaignId");
        return this.localRepository.isCampaignShown(campaignId);
    }

    @Override
    public int markNotificationClicked(@NotNull Bundle pushPayload) {
        Intrinsics.checkNotNullParameter(pushPayload, "pushPayload");
        return this.localRepository.markNotificationClicked(pushPayload);
    }

    @Override
    public int getLastNotificationId() {
        return this.localRepository.getLastNotificationId();
    }
}
