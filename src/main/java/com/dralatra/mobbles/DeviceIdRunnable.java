/*
 * Gathers identifiers for the splash activity's tracker. It first tries the advertising ID and its
 * limit-tracking flag, and stores the Android secure ID only when that lookup fails. It then
 * stores the telephony device ID, and finally the Wi-Fi MAC address when one can be read.
 * getAdvertisingIdInfo is a blocking Play services call.
 */
package com.dralatra.mobbles;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/** Runnable that gets and stores the various identifiers of the current device. */
final class DeviceIdRunnable
implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the splash screen object. ...*/
    final SplashActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ DeviceIdRunnable(final SplashActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // get the advertising id
        try {
            // If any of the four caught exceptions occurs, including a null result that makes
            // getId throw, the catch stores the Android ID instead. Per run, the tracker therefore
            // gets either the advertising pair or the Android ID.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.activity
                                                                         .getApplicationContext());
            this.activity
                    .tracker
                    .setAdvertisingId(adInfo.getId(),
                                 adInfo.isLimitAdTrackingEnabled());
        } catch (IOException | GooglePlayServicesNotAvailableException
                | GooglePlayServicesRepairableException | NullPointerException e) {
            // store the android secure id in case
            // the advertising id isn't available
            this.activity
                    .tracker
                    .setAndroidId(Settings.Secure.getString(this.activity
                                                .getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
        }
        // get the phone's id
        String deviceId =
                ((TelephonyManager) this.activity
                                            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // The device ID is stored whichever identifier branch ran above, and it is passed as
        // TelephonyManager returned it.
        this.activity
                .tracker
                .setDeviceId(deviceId);
        // get the wlan mac if possible
        try {
            // A NullPointerException from a missing WifiManager or missing connection info is
            // swallowed. The MAC is then never set, and run() still returns normally.
            WifiManager wifiService = (WifiManager) this.activity
                                                            .getSystemService(Context.WIFI_SERVICE);
            String macAddress =
                    wifiService.getConnectionInfo()
                               .getMacAddress();
            this.activity
                    .tracker
                    .setMacAddress(macAddress);
        } catch (NullPointerException npe) {
        }
        return;
    }
}
