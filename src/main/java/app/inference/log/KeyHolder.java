/*
 * Final class with no fields that overrides both equals and hashCode from Object.
 */
package app.inference.log;

import androidx.annotation.Nullable;

public final class KeyHolder {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
