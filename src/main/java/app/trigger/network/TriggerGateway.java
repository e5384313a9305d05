package app.trigger.network;

import app.sdk.realtime.trigger.model.api.SyncRequest;
import app.sdk.realtime.trigger.model.api.SyncResponse;
import app.sdk.realtime.trigger.model.api.UisRequest;
import app.sdk.realtime.trigger.model.api.UisResponse;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b`\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\n\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\n\u0010\u000b\u00a8\u0006\f", d2 = {"Ld/m/p/b/h/e/c;",
        "", "Ld/m/p/b/g/g/a;", "syncRequest", "Ld/m/p/b/g/g/b;", "r", "(Ld/m/p/b/g/g/a;)Ld/m/p/b/g/g/b;",
        "Ld/m/p/b/g/g/d;", "uisRequest", "Ld/m/p/b/g/g/e;", "l", "(Ld/m/p/b/g/g/d;)Ld/m/p/b/g/g/e;",
        "realtime-trigger_release"}, k = 1, mv = {1, 4, 1})
public interface TriggerGateway {

    @NotNull
    SyncResponse syncCampaignData(@NotNull SyncRequest syncRequest);

    @NotNull
    UisResponse fetchUserInSegment(@NotNull UisRequest uisRequest);
}
