/*
 * log() builds each event from its source on the worker thread and sends it at once.
 * logAggregated() stores a run's latency under its key and, when the window allows, sends one
 * record per key for that event name. Both paths go through send, which stamps the record before
 * handing it to the LogBackend. The aggregation maps are touched only inside the synchronized
 * logAggregated.
 */
package app.data.model;

import android.content.Context;
import android.os.SystemClock;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The ML Kit event logger of one library: names each event, adds the library and app, and hands it
 * to the backend on ML Kit's worker thread. Aggregated events are counted per key and sent at most
 * once every 30 seconds for each event name.
 */
public final class EventLogger {
    private final LogBackend backend;
    private final String libraryName;
    private final String appName;
    /**
     * For each event name, the latencies of runs not yet sent, grouped by key in the order keys
     * were first seen.
     */
    private final Map<DetectionEventName, Map<AggregationKey, List<Long>>> pending = new HashMap<>();
    /**
     * The elapsedRealtime of the last flush for each event name.
     */
    private final Map<DetectionEventName, Long> lastAggregatedLog = new HashMap<>();

    public EventLogger(Context context, SharedPrefManager prefs, LogBackend backend, String libraryName) {
        this.backend = backend;
        this.libraryName = libraryName;
        this.appName = context.getPackageName();
    }

    public void log(LogEventSource source, DetectionEventName eventName) {
        // source.create() also runs on the worker thread, so building the event does not block the
        // caller.
        MLTaskExecutor.workerThreadExecutor().execute(() -> send(source.create(), eventName));
    }

    synchronized void logAggregated(DetectionEventName eventName, AggregationKey key, long latencyMs, AggregateEventFactory factory) {
        Map<AggregationKey, List<Long>> counts = pending.get(eventName);
        if (counts == null) {
            counts = new LinkedHashMap<>();
            pending.put(eventName, counts);
        }
        List<Long> latencies = counts.get(key);
        if (latencies == null) {
            latencies = new ArrayList<>();
            counts.put(key, latencies);
        }
        latencies.add(latencyMs);
        long now = SystemClock.elapsedRealtime();
        Long last = lastAggregatedLog.get(eventName);
        // A run with no earlier flush, or one 30 s or more after it, flushes at once. For example,
        // after a flush at t=0, runs at 10 s and 25 s are only stored, and a run at 31 s sends all
        // three together.
        if (last != null && now - last < TimeUnit.SECONDS.toMillis(30)) {
            return;
        }
        lastAggregatedLog.put(eventName, now);
        // Dropping the map before sending means the next run starts a fresh count.
        pending.remove(eventName);
        for (Map.Entry<AggregationKey, List<Long>> entry : counts.entrySet()) {
            // One record per key: the count is the list size, and the stats come from all of that
            // key's latencies.
            send(factory.create(entry.getKey(), entry.getValue().size(), new LatencyStats(entry.getValue())), eventName);
        }
    }

    private void send(LogRecord record, DetectionEventName eventName) {
        // put overwrites these three fields if the event already has them.
        record.getEvent().put("eventName", eventName).put("libraryName", libraryName).put("appName", appName);
        backend.send(record);
    }
}
