package app.trigger.storage;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\f\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0016\u0010\u0007\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0016\u0010\t\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0016\u0010\u000b\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\u00a8\u0006\f", d2 = {"",
        "d", "Ljava/lang/String;", "KEY_DND_END_TIME", "a", "KEY_LAST_SYNC_TIME", "b", "KEY_LAST_SHOW_TIME", "c",
        "KEY_GLOBAL_MINIMUM_DELAY", "e", "KEY_DND_START_TIME", "realtime-trigger_release"}, k = 2, mv = {1, 4, 1})
public final class TriggerPrefKeys {
    private static final String KEY_LAST_SYNC_TIME = "dt_last_sync_time";
    private static final String KEY_LAST_SHOW_TIME = "dt_last_show_time";
    private static final String KEY_GLOBAL_MINIMUM_DELAY = "dt_minimum_delay";
    private static final String KEY_DND_END_TIME = "dt_dnd_end";
    private static final String KEY_DND_START_TIME = "dt_dnd_start";
}
