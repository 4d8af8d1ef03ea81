// Stand-in for the MobileAppTracker (MAT) SDK's tracker, obfuscated as callers use it: a() is the
// one instance, a(boolean) = setExistingUser, a(Activity) = setReferralSources, c() =
// measureSession, c(String) = setInstallReferrer, plus the device id setters. Nothing is sent:
// the values are only kept in memory.
package com.mobileapptracker;

import android.app.Activity;

public class g {
    private static final g INSTANCE = new g();

    private boolean existingUser;
    private String installReferrer;
    private String advertisingId;
    private boolean limitAdTracking;
    private String androidId;
    private String deviceId;
    private String macAddress;

    private g() {
    }

    public static g a() {
        return INSTANCE;
    }

    public void a(boolean existing) {
        existingUser = existing;
    }

    /**
     * This does nothing here; the SDK's setReferralSources reads the referring package from the
     * activity.
     */
    public void a(Activity activity) {
    }

    public void c() {
    }

    public void c(String referrer) {
        installReferrer = referrer;
    }

    public void setAdvertisingId(String id, boolean limitAdTrackingEnabled) {
        advertisingId = id;
        limitAdTracking = limitAdTrackingEnabled;
    }

    public void setAndroidId(String id) {
        androidId = id;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public void setMacAddress(String mac) {
        macAddress = mac;
    }
}
