/*
 * Final model class that overrides both equals and hashCode and declares nothing else.
 */
package app.telemetry.model;

public final class DetectorKeyHolder {
    @Override
    public final boolean equals(@androidx.annotation.Nullable Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
