/*
 * Configures a GestureHandler for stickers: scale slop and scale timeout are both 1, and long
 * press and scrolling are disabled.
 */
package app.util;

import android.content.Context;

import app.ui.adapter.TouchHandler;

public class StickerGestureHandler extends GestureHandler implements TouchHandler {

    public StickerGestureHandler(Context context, GestureEventListener gestureListener) {
        super(context, gestureListener);
        setScaleSlop(1);
        setScaleTimeout(1);
        setLongPressEnabled(false);
        setScrollingEnabled(false);
    }
}
