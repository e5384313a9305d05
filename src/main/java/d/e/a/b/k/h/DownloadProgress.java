/*
 * An immutable pair of long byte counts, the form DriveServiceCallbacks.i3 receives.
 */
package d.e.a.b.k.h;

public final class DownloadProgress {
    public final long bytesDownloaded;
    public final long bytesExpected;

    public DownloadProgress(long bytesDownloaded, long bytesExpected) {
        this.bytesDownloaded = bytesDownloaded;
        this.bytesExpected = bytesExpected;
    }
}
