package app.config;

import android.content.Context;

import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.StringUtils;
import moengage.core.internal.storage.StorageProvider;
import sdk.network.StorageAccessor;
import core.task.SdkTask;
import core.task.TaskResult;

/**
 * Class to call config api from client. This is used to sync the remote configuration with device.
 *
 * @see SdkTask
 */
public final class ConfigSyncTask extends SdkTask {

	private final String tag = "Core_ConfigApiNetworkTask";

	public ConfigSyncTask(Context context) {
		super(context);
	}

	/**
	 * Syncs the remote configuration through the config api.
	 */
	@Override
	public TaskResult execute() {
		Logger.verbose(tag + " execute() : Executing task.");
		try {
			// The app id is checked before any repository lookup, so a task queued before the SDK
			// is configured returns its untouched result without doing any work.
			if (StringUtils.isNullOrEmpty(SdkConfig.getConfig().appId)) {
				Logger.verbose(tag + " execute() : App id missing cannot make config api call.");
				return this.taskResult;
			}

			StorageProvider storageProvider = StorageProvider.INSTANCE;
			//repository used for the config api call
			StorageAccessor storageAccessor = storageProvider.getStorageAccessor(this.context, SdkConfig.getConfig());
			// A disabled SDK returns before the network sync, and taskResult keeps whatever
			// success value it already had.
			if (!storageAccessor.getSdkStatus().isEnabled()) {
				Logger.verbose(tag + " execute() : SDK disabled");
				return this.taskResult;  //if sdk is disabled do not proceed
			}

			//fetch the config through the config api
			boolean success = storageAccessor.syncConfig();

			// Listeners run before the success flag is recorded, so an exception they throw is
			// caught below and setSuccess is never called.
			if (success) {
				CoreSdkState.INSTANCE.onConfigSynced(context);
			}
			this.taskResult.setSuccess(success);
			Logger.verbose(tag + " execute() : Completed execution.");

		} catch (Exception e) {
			// Exceptions are logged and swallowed so the task always returns a result.
			Logger.error(tag + " execute() : ", e);
		}
		return this.taskResult;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}

	@Override
	public String getType() {
		return "SYNC_CONFIG";
	}
}
