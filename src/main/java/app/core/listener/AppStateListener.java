package app.core.listener;

import android.content.Context;

/** Told when the app goes to the background. */
public interface AppStateListener {
    void onAppBackground(Context context);
}
