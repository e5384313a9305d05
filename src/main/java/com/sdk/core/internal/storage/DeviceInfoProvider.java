/*
 * Reads the app's own version code from PackageManager through one shared instance and wraps it in
 * an immutable DeviceInfo.
 */
package com.sdk.core.internal.storage;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The app's installed version. */
public final class DeviceInfoProvider {

    private static final DeviceInfoProvider instance = new DeviceInfoProvider();

    public static final class DeviceInfo {
        private final int versionCode;

        DeviceInfo(int versionCode) {
            this.versionCode = versionCode;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public DeviceInfo getDeviceInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reads the deprecated int versionCode field, which is why the deprecation warning is
            // suppressed.
            return new DeviceInfo(info.versionCode);
        } catch (Exception e) {
            // Any failure during the lookup yields version code 0 instead of an exception.
            return new DeviceInfo(0);
        }
    }
}
