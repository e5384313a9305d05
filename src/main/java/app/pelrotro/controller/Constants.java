/*
 * Shared log tag prefix, intent action, request codes and intervals; the two request codes differ,
 * so alarm and job scheduling use separate identifiers.
 */
package app.pelrotro.controller;

public interface Constants {
    String LOG_TAG_PREFIX = "PushAmp_" + "3.2.00" + "_";

    String SYNC_ACTION = "ACTION_SYNC_MESSAGES";

    int ALARM_REQUEST_CODE = 20001;
    int JOB_REQUEST_CODE = 20002;

    int ONE_HOUR_MILLIS = 60 * 60 * 1000;
    int FIFTEEN_MINUTES_MILLIS = 15 * 60 * 1000;
}
