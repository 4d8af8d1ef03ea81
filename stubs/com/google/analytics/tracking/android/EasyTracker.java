// Stand-in for Google Analytics v3 EasyTracker (obfuscated names as the callers use them). Nothing
// is sent: a(Context) gives the one tracker, a() and a(Map) record nothing. Callers also call
// a(activity) on the tracker itself (where GA's activityStop was meant); that too only gives the
// tracker back.
package com.google.analytics.tracking.android;

import android.content.Context;
import java.util.Map;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    private EasyTracker() {
    }

    public static EasyTracker a(Context context) {
        return INSTANCE;
    }

    public void a() {
    }

    public void a(Map<String, String> hit) {
    }
}
