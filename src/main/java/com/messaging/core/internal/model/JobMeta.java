package com.messaging.core.internal.model;

import android.app.job.JobParameters;

/** A scheduled job's parameters and whom to tell once its work is done. */
public final class JobMeta {

    /** Told when the job's work is done. */
    public interface OnJobComplete {
        void jobComplete(JobMeta jobMeta);
    }

    public final JobParameters jobParameters;
    public final OnJobComplete callback;

    public JobMeta(JobParameters jobParameters, OnJobComplete callback) {
        this.jobParameters = jobParameters;
        this.callback = callback;
    }
}
