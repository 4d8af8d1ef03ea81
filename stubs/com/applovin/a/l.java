// Stand-in for the AppLovin ads SDK (obfuscated com.applovin.a.l.a(context), called on resume):
// ads never fill, so nothing is started.
package com.applovin.a;

import android.content.Context;

public final class l {
    private l() {
    }

    public static void a(Context context) {
    }
}
