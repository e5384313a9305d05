/*
 * Default values for Mi settings: an app key, an app id, and a registration flag that is false.
 */
package moengage.core.config;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public final class MiDefaults {

  @NotNull
  public static final String DEFAULT_MI_APP_KEY = "";

  @NotNull
  public static final String DEFAULT_MI_APP_ID = "";

  public static final boolean DEFAULT_MI_REGISTRATION_ENABLED_STATE = false;
}
