/*
 * Blocking task that emits one INSTALL or UPDATE event depending on the tracked app status, then
 * records the current app version code as the last known version. An install event is sent only if
 * the stored install flag is unset, and the flag is set afterwards. An update event is sent only
 * when the current version code differs from the stored one. Both events go through the helper's
 * trackEvent, and nothing runs when the app is disabled in config.
 */
package app.tracking.task;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;

import moengage.core.BuildConfig;
import moengage.core.CoreProperties;
import moengage.core.SdkConfig;
import app.config.CoreSdkState;
import moengage.core.internal.logger.Logger;
import com.sdk.core.internal.storage.DeviceInfoProvider;
import moengage.core.internal.storage.StorageProvider;
import core.task.SdkTask;
import core.task.TaskResult;
import com.sdk.core.status.TrackedAppStatus;

import java.util.Date;

public class TrackInstallUpdateTask extends SdkTask {

  private static final String TAG = "Core_TrackInstallUpdateTask";

  private final TrackedAppStatus trackedAppStatus;

  public TrackInstallUpdateTask(Context context, TrackedAppStatus trackedAppStatus) {
    super(context);
    this.trackedAppStatus = trackedAppStatus;
  }

  private void trackInstall(int appVersion) {
    StorageProvider storageProvider = StorageProvider.INSTANCE;
    if (storageProvider.getStorageAccessor(context, SdkConfig.getConfig())
        .isInstallTracked()) {
      Logger.warning(TAG + " execute() : Install event is already tracked will not track again.");
      return;
    }
    Logger.info(TAG + " execute() : Will track install.");
    CoreProperties properties = new CoreProperties();
    properties.addAttribute("VERSION", appVersion)
        .addAttribute("sdk_ver", BuildConfig.VERSION_CODE)
        .addAttribute("INSTALLED_TIME",
            System.currentTimeMillis())
        .addAttribute("os",
            "ANDROID");

    MoEHelper.getInstance(context)
        .trackEvent("INSTALL", properties);

    // The flag is set only after trackEvent returns; an exception before this leaves it unset, so
    // a later run tries the install again.
    storageProvider.getStorageAccessor(context, SdkConfig.getConfig())
        .setInstallTracked(true);
    taskResult.setSuccess(true);
  }

  private void trackUpdate(int appVersion) {
    int lastAppVersion = StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig())
        .getLastAppVersion();
    // Example: stored 12 and current 13 give VERSION_FROM 12 and VERSION_TO 13; execute then
    // stores 13, so a rerun at 13 returns here.
    if (appVersion == lastAppVersion) {
      Logger.warning(TAG + " trackUpdateEventIfRequired() : Update is already tracked for this version.");
      return;
    }
    Logger.info(TAG + " trackUpdateEventIfRequired() : Will track update.");
    CoreProperties properties = new CoreProperties()
        .addAttribute("VERSION_FROM", lastAppVersion)
        .addAttribute("VERSION_TO", appVersion)
        .addAttribute("UPDATED_ON", new Date());
    MoEHelper.getInstance(context)
        .trackEvent("UPDATE", properties);
    taskResult.setSuccess(true);
  }

  @Override
  public TaskResult execute() {
    try {
      Logger.info(TAG + " execute() : executing task.");
      // Returning here also skips saving the version, so a later enabled run still compares
      // against the older stored version.
      if (!CoreSdkState.INSTANCE.getConfig().isAppEnabled()) {
        return taskResult;
      }
      Logger.info(TAG + " execute() : Tracked App Status: " + trackedAppStatus);
      int currentAppVersion = DeviceInfoProvider.getInstance().getDeviceInfo(context)
          .getVersionCode();
      switch (trackedAppStatus) {
        case INSTALL:
          trackInstall(currentAppVersion);
          break;
        case UPDATE:
          trackUpdate(currentAppVersion);
          break;
      }
      // This must run after the switch, because trackUpdate reads the stored version and writing
      // it first would make every update look already tracked. It also runs for INSTALL, giving
      // later updates a baseline.
      StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig())
          .setLastAppVersion(currentAppVersion);
      Logger.info(TAG + " execute() : completed task.");

    } catch (Exception e) {
      Logger.error(TAG + " execute() : ", e);
    }
    return taskResult;
  }

  @Override
  public boolean isBlocking() {
    return true;
  }

  @Override
  public String getType() {
    return "INSTALL_UPDATE_TASK";
  }
}
