package com.moengage.pushamp.internal;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.messaging.core.internal.model.JobMeta;

import app.pelrotro.controller.SdkRegistry;

/** The background job that push amplification schedules: fetches the waiting messages, then schedules the next run. */
public class PushAmpSyncJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        SdkRegistry.getInstance().getController(this).onReset(getApplicationContext(),
                new JobMeta(params, jobMeta -> jobFinished(jobMeta.jobParameters, false)));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
