// Stand-in for the Facebook Audience Network AdSettings: test devices are not recorded, since no
// ad is ever requested.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
