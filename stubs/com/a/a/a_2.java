// Stand-in for an obfuscated analytics SDK call (com.a.a.a_2.a, user properties as JSON): nothing
// is sent or recorded.
package com.a.a;

import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    public static void a(JSONObject properties) {
    }
}
