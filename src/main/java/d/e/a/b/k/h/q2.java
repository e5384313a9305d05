package d.e.a.b.k.h;

import com.google.android.gms.drive.events.OpenFileCallback;

/** Tells the callback how far the download has got. */
public final class q2 implements k2<OpenFileCallback> {
    private final DownloadProgress response;

    public q2(DownloadProgress response) {
        this.response = response;
    }

    @Override
    public final void a(OpenFileCallback callback) {
        callback.onProgress(response.bytesDownloaded, response.bytesExpected);
    }
}
