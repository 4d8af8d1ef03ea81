// Stand-in for Google Analytics v3 MapBuilder (obfuscated names as the callers use them):
// a(category, interval, name, label) = createTiming, a() = build. The hit stays in memory.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> hit = new HashMap<String, String>();

    public static MapBuilder a(String category, Long intervalMillis, String name, String label) {
        MapBuilder builder = new MapBuilder();
        builder.hit.put("&t", "timing");
        builder.hit.put("&utc", category);
        builder.hit.put("&utt", String.valueOf(intervalMillis));
        builder.hit.put("&utv", name);
        builder.hit.put("&utl", label);
        return builder;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
