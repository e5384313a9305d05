/*
 * Card module callbacks: app open, and logout on a worker thread.
 */
package app.cards.bridge;

import android.content.Context;

import androidx.annotation.WorkerThread;

public interface CardHandler {
    void onAppOpen(Context context);

    @WorkerThread
    void onLogout(Context context);
}
