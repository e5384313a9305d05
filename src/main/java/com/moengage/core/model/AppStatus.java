package com.moengage.core.model;

/** Whether the app was just installed or updated, as the app tells the SDK. */
public enum AppStatus {
    INSTALL, UPDATE
}
