/*
 * Sends throttled usage telemetry through one TelemetryLoggingClient created for a given API name.
 * logUsage wraps its arguments in a single MethodInvocation and logs it when no log has succeeded
 * yet or when more than 30 minutes of elapsed realtime have passed since the last success.
 */
package app.data.model;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class UsageLogger {
    /**
     * -1 means no successful log yet; the value is set only when a log succeeds, so a failed log
     * does not start the wait.
     */
    private final AtomicLong lastLogTime = new AtomicLong(-1);
    private final com.google.android.gms.common.internal.TelemetryLoggingClient delegate;

    @androidx.annotation.VisibleForTesting
    public UsageLogger(Context context, String api)
    {
        com.google.android.gms.common.internal.TelemetryLoggingClient client = com.google.android.gms.common.internal.TelemetryLogging.getClient(context, com.google.android.gms.common.internal.TelemetryLoggingOptions.builder().setApi(api).build());
        this.delegate = client;
    }

    public static UsageLogger create(Context context) {
        return new UsageLogger(context, "mlkit:vision");
    }

    // Logs at most once every 30 minutes.
    public final synchronized void logUsage(int type, int status, long time, long endTime) {
        // elapsedRealtime counts from boot and ignores wall-clock changes. The gap must be
        // strictly greater: a success at 1,000,000 ms blocks a call at 2,800,000 but not one at
        // 2,800,001.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (this.lastLogTime.get() == -1 || elapsedRealtime - this.lastLogTime.get() > TimeUnit.MINUTES.toMillis(30)) {
            this.delegate.log(new com.google.android.gms.common.internal.TelemetryData(0,
                    Arrays.asList(new com.google.android.gms.common.internal.MethodInvocation[]{new com.google.android.gms.common.internal.MethodInvocation(type, status, 0, time, endTime, null, null, 0)})))
                    .addOnSuccessListener(result -> this.lastLogTime.set(elapsedRealtime));
        }
    }
}
