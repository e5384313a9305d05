/*
 * Reduces a list of latencies to count, minimum, maximum and truncated average fields.
 */
package app.data.model;

import java.util.List;

/** Latency statistics of the runs counted in one aggregated event. */
public final class LatencyStats extends EventFields {
    LatencyStats(List<Long> latencies) {
        long min = Long.MAX_VALUE;
        long max = 0;
        long sum = 0;
        for (long latency : latencies) {
            min = Math.min(min, latency);
            max = Math.max(max, latency);
            sum += latency;
        }
        put("numSamples", latencies.size());
        // An empty list leaves min at Long.MAX_VALUE, so 0 is stored; latencies 3, 4, 8 give min
        // 3, max 8, avg 5.
        put("minMs", latencies.isEmpty() ? 0 : min);
        put("maxMs", max);
        put("avgMs", latencies.isEmpty() ? 0 : sum / latencies.size());
    }
}
