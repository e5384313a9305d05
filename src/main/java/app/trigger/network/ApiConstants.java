package app.trigger.network;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\f\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0016\u0010\u0007\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0016\u0010\t\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0016\u0010\u000b\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\u00a8\u0006\f", d2 = {"",
        "d", "Ljava/lang/String;", "REQUEST_ATTR_CAMPAIGN_IDS", "b", "ENDPOINT_UIS", "a", "ENDPOINT_SYNC", "e",
        "CAMPAIGN_ID", "c", "REQUEST_ATTR_LAST_SYNC_TIME", "realtime-trigger_release"}, k = 2, mv = {1, 4, 1})
public final class ApiConstants {
    private static final String ENDPOINT_SYNC = "v1/sdk-trigger/sync";
    private static final String ENDPOINT_UIS = "v1/sdk-trigger/user-in-segment";
    private static final String REQUEST_ATTR_LAST_SYNC_TIME = "last_sync_time";
    private static final String REQUEST_ATTR_CAMPAIGN_IDS = "campaign_ids";
    private static final String CAMPAIGN_ID = "campaign_id";
}
