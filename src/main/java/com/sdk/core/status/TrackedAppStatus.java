package com.sdk.core.status;

/** Install or update, as TrackInstallUpdateTask tracks it. */
public enum TrackedAppStatus {
    INSTALL, UPDATE
}
