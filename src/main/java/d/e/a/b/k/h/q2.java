package d.e.a.b.k.h;

import com.google.android.gms.drive.events.OpenFileCallback;

/** Tells the callback how far the download has got. */
public final class q2 implements k2<OpenFileCallback> {
    private final r4 response;

    public q2(r4 response) {
        this.response = response;
    }

    @Override
    public final void a(OpenFileCallback callback) {
        callback.onProgress(response.a, response.b);
    }
}
