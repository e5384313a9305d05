package app.data.model;

import java.util.Map;
import java.util.Objects;

/**
 * A map entry that equals any entry with the same key and value, as Map.Entry asks.
 */
public abstract class MapEntryBase implements Map.Entry {
    @Override
    public boolean equals(@javax.annotation.CheckForNull Object o) {
        return o instanceof Map.Entry && Objects.equals(getKey(), ((Map.Entry) o).getKey())
                && Objects.equals(getValue(), ((Map.Entry) o).getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }
}
