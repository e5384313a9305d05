package d.e.a.b.k.h;

public final class r4 {
    public final long a;
    public final long b;

    public r4(long bytesDownloaded, long bytesExpected) {
        this.a = bytesDownloaded;
        this.b = bytesExpected;
    }
}
