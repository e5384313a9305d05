/*
 * Final class holding no fields; its only declared methods override equals and hashCode together.
 */
package app.telemetry.model;

import androidx.annotation.Nullable;

public final class LanguageIdKey {

  @Override
  public final boolean equals(@Nullable Object object) {
    throw new NullPointerException();
  }

  @Override
  public final int hashCode() {
    throw new NullPointerException();
  }
}
