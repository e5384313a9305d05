package app.data.model;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class UsageLogger {
    /**
     * A value of -1 means nothing has been logged yet.
     */
    private final AtomicLong lastLogTime = new AtomicLong(-1);
    private final d.e.a.b.g.b0.h0 delegate;

    @c.b.x0
    public UsageLogger(Context context, String api)
    {
        d.e.a.b.g.b0.h0 client = d.e.a.b.g.b0.g0.b(context, d.e.a.b.g.b0.i0.a().b("mlkit:vision").a());
        this.delegate = client;
    }

    public static UsageLogger create(Context context) {
        return new UsageLogger(context, "mlkit:vision");
    }

    // Logs at most once every 30 minutes.
    public final synchronized void logUsage(int type, int status, long time, long endTime) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Elapsed realtime keeps counting through sleep and ignores wall-clock changes. More than
        // 30 minutes must pass, so a call exactly 30 minutes later is skipped.
        if (this.lastLogTime.get() == -1 || elapsedRealtime - this.lastLogTime.get() > TimeUnit.MINUTES.toMillis(30)) {
            this.delegate.j(new d.e.a.b.g.b0.f0(0,
                    Arrays.asList(new d.e.a.b.g.b0.v[]{new d.e.a.b.g.b0.v(type, status, 0, time, endTime, null, null, 0)})))
                    .h(result -> this.lastLogTime.set(elapsedRealtime));
        }
    }
}
