/*
 * Holds in-app message settings: whether to hide the status bar, whether JavaScript is enabled,
 * and which activities opt out. Opt-outs are kept in two forms. optOutActivities stores the class
 * set as given. activityNames gathers fully qualified class names from that set, from the defaults
 * in InAppDefaults and from later add calls. Names are only ever added, never removed.
 */
package moengage.core.config;

import androidx.annotation.RestrictTo;

import kotlin.collections.SetsKt;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("Unchecked")
public final class InAppSettings {

  private boolean shouldHideStatusBar;

  @Nullable
  private Set<? extends Class<?>> optOutActivities;

  /**
   * Insertion-ordered and free of duplicates, so adding a class that is already listed, or one of
   * the defaults, leaves the set unchanged.
   */
  @NotNull
  private final Set<String> activityNames = new LinkedHashSet<>();

  private boolean isJavascriptEnabled;

  public InAppSettings() {
    this(InAppDefaults.DEFAULT_SHOULD_HIDE_STATUS_BAR_STATE);
  }

  public InAppSettings(boolean shouldHideStatusBar) {
    this(shouldHideStatusBar, SetsKt.emptySet());
  }

  public InAppSettings(boolean shouldHideStatusBar,
      @Nullable Set<? extends Class<?>> optOutActivities) {
    this(shouldHideStatusBar, optOutActivities, InAppDefaults.DEFAULT_JAVASCRIPT_ENABLED_STATE);
  }

  public InAppSettings(boolean shouldHideStatusBar,
      @Nullable Set<? extends Class<?>> optOutActivities, boolean isJavascriptEnabled) {
    super();
    this.shouldHideStatusBar = shouldHideStatusBar;
    this.optOutActivities = optOutActivities;
    this.isJavascriptEnabled = isJavascriptEnabled;

    // A null set is accepted and skipped. The three default names are still added after it, so
    // activityNames is never empty once construction finishes.
    Iterable activities = this.optOutActivities;
    if (activities != null) {
      for (Object element : activities) {
        Class activity = (Class) element;
        String name = activity.getName();
        this.activityNames.add(name);
      }
    }
    this.activityNames.addAll(InAppDefaults.getDefaultOptOutActivities());
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void addScreenNames(@NotNull Set<String> screenNames) {
    this.activityNames.addAll(screenNames);
  }

  public final void addOptOutActivity(@NotNull Class<?> clazz) {
    this.activityNames.add(clazz.getName());
  }

  public final void addOptOutActivities(@NotNull Set<? extends Class<?>> clazzSet) {
    Iterator iterator = clazzSet.iterator();

    while (iterator.hasNext()) {
      Class clazz = (Class) iterator.next();
      this.activityNames.add(clazz.getName());
    }

  }

  @Nullable
  public final Set<Class<?>> getOptOutActivities() {
    // Returns the stored set as it was passed in, possibly null.
    return (Set) this.optOutActivities;
  }

  @NotNull
  public final Set<String> getActivityNames() {
    // Returns the live internal set, so a caller's changes alter this config directly.
    return this.activityNames;
  }

  public final boolean getShouldHideStatusBar() {
    return this.shouldHideStatusBar;
  }

  public final boolean isJavascriptEnabled() {
    return this.isJavascriptEnabled;
  }

  public final void setJavascriptEnabled(boolean isJavascriptEnabled) {
    this.isJavascriptEnabled = isJavascriptEnabled;
  }

  /**
   * Replaces the stored class set but only appends names. For example, setting {A} and then {B}
   * leaves both names in activityNames, while getOptOutActivities returns only {B}.
   */
  public final void setOptOutActivities(@Nullable Set<? extends Class<?>> optOutActivities) {
    this.optOutActivities = optOutActivities;
    if (optOutActivities != null) {
      addOptOutActivities(optOutActivities);
    }
  }

  public final void setShouldHideStatusBar(boolean shouldHideStatusBar) {
    this.shouldHideStatusBar = shouldHideStatusBar;
  }

  @Override
  @NotNull
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("(shouldHideStatusBar=");
    sb.append(this.shouldHideStatusBar);
    sb.append(", optOutActivities=");
    sb.append(this.optOutActivities);
    sb.append(", ");
    sb.append("activityNames=");
    sb.append(this.activityNames);
    sb.append(", isJavascriptEnabled=");
    sb.append(this.isJavascriptEnabled);
    sb.append(')');
    return sb.toString();
  }
}
