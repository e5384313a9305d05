package pushbase.core;

import android.os.Bundle;

import java.util.Map;

/**
 * Tells the SDK's push payloads (marked "push_from": "moengage") from the app's own, and holds the
 * listener told of each notification shown.
 */
public final class PushPayloadHelper {

    private static final String KEY_PUSH_FROM = "push_from";
    private static final String SDK_SENDER = "moengage";

    private static final PushPayloadHelper instance = new PushPayloadHelper();

    private final PushMessageListener messageListener = new PushMessageListener();

    private PushPayloadHelper() {
    }

    public static PushPayloadHelper getInstance() {
        return instance;
    }

    public boolean isSdkPayload(Bundle payload) {
        return payload != null && SDK_SENDER.equals(payload.getString(KEY_PUSH_FROM));
    }

    public boolean isSdkPayload(Map<String, String> payload) {
        return payload != null && SDK_SENDER.equals(payload.get(KEY_PUSH_FROM));
    }

    public PushMessageListener getMessageListener() {
        return messageListener;
    }
}

