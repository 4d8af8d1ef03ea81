// Stand-in for the Apsalar SDK: events are not recorded.
package com.apsalar.sdk;

import org.json.JSONObject;

public final class Apsalar {
    private Apsalar() {
    }

    public static void event(String name, JSONObject data) {
    }
}
