// Stand-in for the Facebook SDK 3.x OpenGraphObject: properties are kept in memory, nothing is posted.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class OpenGraphObject {
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public static final class Factory {
        public static OpenGraphObject createForPost(String type) {
            OpenGraphObject result = new OpenGraphObject();
            result.setProperty("type", type);
            return result;
        }
    }
}
