package app.campaign.storage;

import org.jetbrains.annotations.NotNull;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b(\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0016\u0010\u0007\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0016\u0010\t\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0016\u0010\u000b\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\"\u0016\u0010\r\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\f\u0010\u0002\"\u0016\u0010\u000f\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u0002\"\u0016\u0010\u0011\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u0002\"\u0016\u0010\u0013\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u0002\"\u0016\u0010\u0015\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0002\"\u0016\u0010\u0017\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0002\"\u0016\u0010\u0019\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0002\"\u0016\u0010\u001b\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u0002\"\u0016\u0010\u001d\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u001c\u0010\u0002\"\u0016\u0010\u001f\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\u0002\"\u0016\u0010!\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b \u0010\u0002\"\u0016\u0010#\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\"\u0010\u0002\"\u0016\u0010%\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b$\u0010\u0002\"\u0016\u0010'\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b&\u0010\u0002\u00a8\u0006(", d2 = {"",
        "o", "Ljava/lang/String;", "KEY_ACTION_SCREEN", "g", "REMIND_AFTER", "j", "KEY_ACTION_VALUE_TODAY", "l",
        "KEY_ACTION_VALUE", "s", "KEY_ACTION_SET", "b", "NAME", "p", "KEY_ACTION_EXTRAS", "i",
        "KEY_ACTION_CUSTOM_ACTION", "d", "VALUE_OF", "e", "KV_PAIR", "k", "KEY_ACTION_VALUE_TOMORROW", "m",
        "KEY_ACTION_CONTENT", "f", "KEY_ACTION_TAG", "h", "TOMORROW_AT", "n", "KEY_ACTION_URI", "q",
        "KEY_ACTION_VALUE_OF", "c", "VALUE", "r", "KEY_ACTION_TRACK", "a", "TYPE", "pushbase_release"}, k = 2, mv = {1,
        4, 1})
public final class CampaignKeys {
    private static final String TYPE = "type";

    @NotNull
    public static final String NAME = "name";

    private static final String KV_PAIR = "kvPairs";
    private static final String KEY_ACTION_TAG = "action_tag";
    private static final String REMIND_AFTER = "remindAfterHours";
    private static final String TOMORROW_AT = "remindTomorrowAt";
    private static final String KEY_ACTION_CUSTOM_ACTION = "custom_payload";
    private static final String KEY_ACTION_VALUE_TODAY = "value_today";
    private static final String KEY_ACTION_VALUE_TOMORROW = "value_tomorrow";
    private static final String KEY_ACTION_VALUE = "value";
    private static final String KEY_ACTION_CONTENT = "content";
    private static final String KEY_ACTION_URI = "uri";
    private static final String KEY_ACTION_SCREEN = "screen";
    private static final String KEY_ACTION_EXTRAS = "extras";
    private static final String KEY_ACTION_VALUE_OF = "valueOf";
    private static final String KEY_ACTION_TRACK = "track";
    private static final String KEY_ACTION_SET = "set";

    @NotNull
    public static final String VALUE = "value";
    private static final String VALUE_OF = "valueOf";
}
