package app.moengage.core.internal;

import android.content.Context;

/** Something that happened to the app (such as APP_UPDATE), posted to EventBus for the SDK to act on. */
public final class SdkEvent {

    public final Context context;
    public final String name;
    public final Object data;

    public SdkEvent(Context context, String name, Object data) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.data = data;
    }
}
