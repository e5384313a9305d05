/*
 * Factory methods that wrap each in-app background job in an SdkTask with a fixed tag string, a
 * boolean flag and a Runnable. Building a task does no work: the job object is created and
 * executed only when the Runnable runs, using the arguments captured at build time. Each factory
 * rejects null arguments through Intrinsics before capturing them.
 */
package inapp2;

import android.app.Activity;
import android.content.Context;

import moengage.core.internal.model.Event;
import core.task.SdkTask;
import app.sdk.inapp.internal.model.enums.CampaignEventType;
import app.sdk.inapp.internal.model.meta.Campaign;
import app.sdk.inapp.internal.tasks.FetchMetaTask;
import app.sdk.inapp.internal.tasks.PreviewTask;
import app.sdk.inapp.internal.tasks.SelfHandledTask;
import app.sdk.inapp.internal.tasks.ShowTask;
import app.sdk.inapp.internal.tasks.TestShowTask;
import app.sdk.inapp.internal.tasks.TriggerBasedTask;
import app.sdk.inapp.internal.tasks.UpdateCampaignStateTask;
import app.sdk.inapp.internal.tasks.UploadStatsTask;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InAppTasksKt
{
  /**
   * Each constant holds the tag string that the matching factory below passes to SdkTask.
   */
  private static final String TAG_APP_OPEN_TASK = "FETCH_IN_APP_META_TASK";
  private static final String TAG_IN_APP_CHECK_TRIGGER_BASED_TASK = "INAPP_CHECK_AND_SHOW_TRIGGER_BASED_TASK";
  private static final String TAG_IN_APP_PREVIEW_TASK = "INAPP_PREVIEW_TASK";
  private static final String TAG_IN_APP_SHOW_SELF_HANDLED_TASK = "INAPP_SHOW_SELF_HANDLED_TASk";
  private static final String TAG_IN_APP_SHOW_TASK = "INAPP_SHOW_TASK";
  private static final String TAG_IN_APP_SHOW_TEST_IN_APP_TASK = "INAPP_SHOW_TEST_INAPP_TASK";
  private static final String TAG_IN_APP_UPDATE_CAMPAIGN_STATE_TASK = "INAPP_UPDATE_CAMPAIGN_STATE_TASK";
  private static final String TAG_IN_APP_UPLOAD_STATS_TASK = "INAPP_UPLOAD_STATS_TASK";
  private static final String TAG_RE_RENDER_IN_APP_ON_ORIENTATION_CHANGE = "RE_RENDER_INAPP_ON_ORIENTATION_CHANGE";
  
  @NotNull
  public static final SdkTask fetchMetaTask(@NotNull Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    // A new FetchMetaTask is built on every run, so running the Runnable twice repeats the fetch.
    return new SdkTask("FETCH_IN_APP_META_TASK", true, new Runnable()
    {
      @Override
      public final void run()
      {
        new FetchMetaTask(context).execute();
      }
    });
  }
  
  /**
   * The campaign object itself is captured, so the preview uses whatever state that object holds
   * when the task runs.
   */
  @NotNull
  public static final SdkTask previewTask(@NotNull Context context, @NotNull Campaign campaign)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(campaign, "campaign");
    return new SdkTask("INAPP_PREVIEW_TASK", true, new Runnable()
    {
      @Override
      public final void run()
      {
        new PreviewTask(context, campaign).execute();
      }
    });
  }
  
  /**
   * The activity is captured and held until the task runs, then passed to the
   * ConfigurationChangeHandler singleton.
   */
  @NotNull
  public static final SdkTask reRenderOnOrientationChangeTask(@NotNull Activity activity)
  {
    Intrinsics.checkNotNullParameter(activity, "activity");
    // This task passes false as the second SdkTask argument, like triggerBasedTask and both
    // campaign state tasks. The fetch, preview and show tasks pass true.
    return new SdkTask("RE_RENDER_INAPP_ON_ORIENTATION_CHANGE", false, new Runnable()
    {
      @Override
      public final void run()
      {
        ConfigurationChangeHandler.getInstance().onConfigurationChanged(activity);
      }
    });
  }
  
  /**
   * Builds a SelfHandledTask for the context each time the Runnable runs.
   */
  @NotNull
  public static final SdkTask showSelfHandledTask(@NotNull Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    return new SdkTask("INAPP_SHOW_SELF_HANDLED_TASk", true, new Runnable()
    {
      @Override
      public final void run()
      {
        new SelfHandledTask(context).execute();
      }
    });
  }
  
  /**
   * Wraps ShowTask for the context with the tag INAPP_SHOW_TASK and the flag set to true.
   */
  @NotNull
  public static final SdkTask showTask(@NotNull Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    return new SdkTask("INAPP_SHOW_TASK", true, new Runnable()
    {
      @Override
      public final void run()
      {
        new ShowTask(context).execute();
      }
    });
  }
  
  /**
   * Only the campaign id is captured, and TestShowTask receives it together with the context at
   * run time.
   */
  @NotNull
  public static final SdkTask showTestInAppTask(@NotNull Context context, @NotNull String campaignId)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(campaignId, "campaignId");
    return new SdkTask("INAPP_SHOW_TEST_INAPP_TASK", true, new Runnable()
    {
      @Override
      public final void run()
      {
        new TestShowTask(context, campaignId).execute();
      }
    });
  }
  
  /**
   * The event passed in is captured and handed to TriggerBasedTask when the task runs.
   */
  @NotNull
  public static final SdkTask triggerBasedTask(@NotNull Context context, @NotNull Event event)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(event, "event");
    return new SdkTask("INAPP_CHECK_AND_SHOW_TRIGGER_BASED_TASK", false, new Runnable()
    {
      @Override
      public final void run()
      {
        new TriggerBasedTask(context, event).execute();
      }
    });
  }
  
  /**
   * Same as forcedUpdateCampaignStateTask except for the last UpdateCampaignStateTask argument,
   * which is false here. Both use the same tag, so tasks from the two cannot be told apart by tag.
   */
  @NotNull
  public static final SdkTask updateCampaignStateTask(@NotNull Context context, @NotNull CampaignEventType updateType, @NotNull String campaignId)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(updateType, "updateType");
    Intrinsics.checkNotNullParameter(campaignId, "campaignId");
    return new SdkTask("INAPP_UPDATE_CAMPAIGN_STATE_TASK", false, new Runnable()
    {
      @Override
      public final void run()
      {
        new UpdateCampaignStateTask(context, updateType, campaignId, false).execute();
      }
    });
  }
  
  @NotNull
  public static final SdkTask forcedUpdateCampaignStateTask(@NotNull Context context, @NotNull CampaignEventType updateType, @NotNull String campaignId)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(updateType, "updateType");
    Intrinsics.checkNotNullParameter(campaignId, "campaignId");
    // Matches updateCampaignStateTask except that UpdateCampaignStateTask receives true as its
    // last argument.
    return new SdkTask("INAPP_UPDATE_CAMPAIGN_STATE_TASK", false, new Runnable()
    {
      @Override
      public final void run()
      {
        new UpdateCampaignStateTask(context, updateType, campaignId, true).execute();
      }
    });
  }
  
  /**
   * Wraps UploadStatsTask for the context with its own tag and the flag set to true, like the
   * fetch and show tasks.
   */
  @NotNull
  public static final SdkTask uploadStatsTask(@NotNull Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    return new SdkTask("INAPP_UPLOAD_STATS_TASK", true, new Runnable()
    {
      @Override
      public final void run()
      {
        new UploadStatsTask(context).execute();
      }
    });
  }
}
