/*
 * Read-only accessors that fetch campaigns and global state from the repository that InAppManager
 * returns for the given context and the current SdkConfig. Each method checks its arguments with
 * Kotlin Intrinsics, which throw on null, and asks for the repository again on every call, so this
 * class holds no repository reference.
 */
package inapp2;

import android.content.Context;

import moengage.core.SdkConfig;
import app.sdk.inapp.internal.model.GlobalState;
import app.sdk.inapp.internal.model.meta.Campaign;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class InAppDataProvider
{
  @NotNull
  public final List<Campaign> getCampaigns(@NotNull Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    InAppManager manager = InAppManager.INSTANCE;
    SdkConfig config = SdkConfig.getConfig();
    // A null config throws here, with the named expression in the message, before getRepository is
    // reached.
    Intrinsics.checkNotNullExpressionValue(config, "SdkConfig.getConfig()");
    return manager.getRepository(context, config).getCampaigns();
  }
  
  /**
   * Returns whatever the repository gives for the id, which may be null.
   */
  @Nullable
  public final Campaign getCampaign(@NotNull Context context, @NotNull String campaignId)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(campaignId, "campaignId");
    InAppManager manager = InAppManager.INSTANCE;
    SdkConfig config = SdkConfig.getConfig();
    Intrinsics.checkNotNullExpressionValue(config, "SdkConfig.getConfig()");
    return manager.getRepository(context, config).getCampaign(campaignId);
  }
  
  /**
   * The result is declared non-null, but no check is made on the repository's return value here.
   */
  @NotNull
  public final GlobalState getGlobalState(@NotNull Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    InAppManager manager = InAppManager.INSTANCE;
    SdkConfig config = SdkConfig.getConfig();
    Intrinsics.checkNotNullExpressionValue(config, "SdkConfig.getConfig()");
    return manager.getRepository(context, config).getGlobalState();
  }
}
