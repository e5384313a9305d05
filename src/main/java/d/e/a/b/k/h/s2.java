package d.e.a.b.k.h;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.drive.events.OpenFileCallback;

/** Runs one call on the listener that the holder hands over. */
public final class s2 implements ListenerHolder.Notifier<OpenFileCallback> {
    private final k2<OpenFileCallback> task;

    public s2(o2 owner, k2<OpenFileCallback> task) {
        this.task = task;
    }

    @Override
    public final void notifyListener(OpenFileCallback listener) {
        task.a(listener);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
