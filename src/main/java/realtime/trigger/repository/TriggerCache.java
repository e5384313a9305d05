package realtime.trigger.repository;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The names of the events that trigger a synced campaign, kept in memory for a quick look-up. */
public final class TriggerCache {

    private volatile Set<String> events = Collections.emptySet();

    public void update(Set<String> triggerEvents) {
        events = Collections.unmodifiableSet(new HashSet<>(triggerEvents));
    }

    public Set<String> getEvents() {
        return events;
    }
}
