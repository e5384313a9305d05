/*
 * Coordinates background syncing of push campaigns: each controller registers itself for app-state
 * callbacks, and when the app goes to background it schedules a JobScheduler job after the
 * repository's sync delay. onReset and syncOnAppForeground post immediate syncs as a
 * ServerSyncTask on the EventBus. handleSyncResponse runs on a worker thread, fetches through the
 * repository, records the outcome in syncEnabled and shows each returned campaign as a
 * notification. syncEnabled and the repository's last sync time together decide whether a
 * foreground sync is skipped.
 */
package app.pelrotro.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.moengage.pushamp.internal.PushAmpAlarmReceiver;
import com.moengage.pushamp.internal.PushAmpSyncJob;

import app.core.SdkListenerRegistry;
import app.config.ConfigState;
import moengage.core.internal.logger.Logger;
import com.messaging.core.internal.model.JobMeta;
import core.task.EventBus;
import moengage.core.internal.utils.CoreUtils;
import app.core.listener.AppStateListener;

import app.pelrotro.repository.PushAmpRepository;

import pelrotro.campaign.model.CampaignRequest;
import pelrotro.campaign.model.CampaignSyncResult;
import pelrotro.campaign.sync.ServerSyncTask;

import app.push.notification.PushHandler;

import java.util.List;
import java.util.Map;

/**
 * Posts a {@link ServerSyncTask} to the {@link EventBus} to sync messages from the server.
 *
 * Implements {@link AppStateListener} so that a server sync is scheduled when the app
 * goes to background.
 */
public class PushAmpController implements AppStateListener {

    private static final String TAG = Constants.LOG_TAG_PREFIX + "PushAmpController";

    public final PushAmpRepository repository;

    /**
     * Whether the last campaign sync was successful.
     */
    public boolean syncEnabled = false;

    /**
     * Registration happens in the constructor, so every instance receives onAppBackground from the
     * registry without further setup.
     */
    public PushAmpController(PushAmpRepository repositoryImpl) {
        this.repository = repositoryImpl;
        SdkListenerRegistry.getInstance()
                .registerAppStateListener(this);
    }

    /**
     * Add the GetCampaigns task to the task queue
     */
    private void postSyncRequest(Context context, boolean withTimeUpdate, JobMeta callback) {
        // withTimeUpdate and callback pass to the task unchanged; onReset passes false with its
        // callback, and syncOnAppForeground passes true with no callback.
        EventBus.getInstance().post(new ServerSyncTask(context, withTimeUpdate, callback));
    }

    /**
     * Schedule an alarm for specified delay. The Public methods should use {@link #scheduleServerSync(Context)}
     * but not this method
     */
    private void scheduleSyncAlarm(Context context, long delay) {
        Logger.info(TAG + " scheduleSyncAlarm() : Scheduling sync alarm");
        Intent intent = new Intent(context, PushAmpAlarmReceiver.class);
        intent.setAction(Constants.SYNC_ACTION);
        PendingIntent pendingIntent = CoreUtils.getBroadcast(context, Constants.ALARM_REQUEST_CODE, intent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, CoreUtils.getCurrentTimeMillis() + delay, pendingIntent);
        }
    }

    /**
     * Schedule a job for specified delay. The Public methods should use {@link #scheduleServerSync(Context)}
     * but not this method
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    private void scheduleSyncJob(Context context, long delay) {
        Logger.info(TAG + " scheduleSyncJob() : scheduling sync job");
        ComponentName serviceComponent = new ComponentName(context, PushAmpSyncJob.class);
        JobInfo.Builder jobBuilder = new JobInfo.Builder(Constants.JOB_REQUEST_CODE, serviceComponent);
        // try to sync before due date
        final long dueTime = delay + Constants.ONE_HOUR_MILLIS;
        jobBuilder.setOverrideDeadline(dueTime);
        jobBuilder.setMinimumLatency(delay);
        jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Persisted jobs survive reboots, which JobScheduler allows only when the app holds
        // RECEIVE_BOOT_COMPLETED, so persistence is requested only with that permission.
        if (CoreUtils.hasPermission(context, Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
            jobBuilder.setPersisted(true);
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            // Reusing JOB_REQUEST_CODE replaces any pending sync job rather than adding another;
            // the logged result is JobScheduler's success or failure code.
            int result = jobScheduler.schedule(jobBuilder.build());
            Logger.info(TAG + " scheduleSyncJob() : Scheduling result: " + result);
        }
    }

    @Override
    public void onAppBackground(@NonNull Context context) {
        // Exceptions are caught and logged so a scheduling failure does not escape into the
        // app-state callback.
        try {
            Logger.info(TAG + " onAppBackground() : ");
            scheduleServerSync(context);
        } catch (Exception e) {
            Logger.error(TAG + " onAppBackground() : ", e);
        }
    }

    /**
     * Posts an immediate sync without time update, then schedules the next background sync, which
     * is skipped if the repository cannot sync.
     */
    public void onReset(Context context, @Nullable JobMeta callback) {
        postSyncRequest(context, false, callback);
        scheduleServerSync(context);
    }

    @WorkerThread
    public void handleSyncResponse(Context context, CampaignRequest request) {
        // fetchCampaigns returns an unsuccessful result instead of throwing, and it stores the
        // current time as the last sync time only on success.
        CampaignSyncResult result = repository.fetchCampaigns(request);
        // Overwritten on every fetch, so a failed fetch makes the next foreground call sync again.
        syncEnabled = result.isSyncSuccessful;
        if (syncEnabled) {
            List<Map<String, String>> eligibleCampaigns = result.campaignPayloads;
            if (eligibleCampaigns != null) {
                showPush(context, eligibleCampaigns);
            }
        }
    }


    public void clearRepository() {
        repository.clearCampaigns();
    }

    public void scheduleServerSync(Context context) {
        Logger.info(TAG + " scheduleServerSync() : Will schedule server sync.");
        // canSync requires an enabled SDK state, the app and push-amp enabled in config, and no
        // opt-out; if any check fails, nothing is scheduled.
        if (!repository.canSync())
            return;
        scheduleSyncJob(context, repository.getSyncDelay());
    }

    public boolean shouldSync() {
        // Checks run in order (opt-out, app enabled, push-amp enabled) and log only the first
        // failing reason; unlike canSync, this does not check the SDK state.
        if (repository.isOptedOut()) {
            Logger.warning(TAG + " shouldSync() : Push notifications are opted out, disabling push-amp.");
            return false;
        }
        ConfigState remoteConfig = repository.getAppConfig();
        if (!remoteConfig.isAppEnabled()) {
            Logger.warning(TAG + " shouldSync() : App is disabled, disabling push-amp.");
            return false;
        }
        if (!remoteConfig.isPushAmpEnabled()) {
            Logger.warning(TAG + " shouldSync() : Push amp is disabled.");
            return false;
        }
        return true;
    }


    /**
     * Show multiple push notifications
     */

    public void showPush(Context context, @Nullable List<Map<String, String>> eligibleCampaigns) {
        Logger.info(TAG + " showPush() : Push Amp synced. Will try to show messages.");
        if (eligibleCampaigns == null) {
            Logger.info(TAG + " showPush(): No push messages to be shown");
            return;
        }

        // Campaigns go to PushHandler one at a time in list order; an empty list shows nothing.
        for (Map<String, String> eligibleCampaign : eligibleCampaigns) {
            PushHandler.getInstance()
                    .showNotification(context, eligibleCampaign);
        }
    }

    public void syncOnAppForeground(Context context) {
        Logger.info(TAG + " syncOnAppForeground() : App came to foreground. Will try to fetch push-amp messages if required.");
        // Skips only when the last fetch succeeded and was less than 15 minutes ago: a last sync
        // at 1,000,000 ms with now at 1,500,000 gives 1,900,000 > 1,500,000, so no sync is posted.
        // After a failed fetch, or before any fetch in this instance, a sync is always posted.
        if (syncEnabled &&
                repository.getLastSyncTime() + Constants.FIFTEEN_MINUTES_MILLIS > CoreUtils.getCurrentTimeMillis()) {
            Logger.debug(TAG + " syncOnAppForeground() : Push Amp API had synced recently, will not sync again.");
            return;
        }
        Logger.info(TAG + " syncOnAppForeground() : Fetching campaigns from Push-Amp.");
        postSyncRequest(context, true, null);
    }
}
