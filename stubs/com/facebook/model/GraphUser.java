// Stand-in for the Facebook SDK 3.x GraphUser. The stand-in Request never yields a user; this is
// the type its callers read.
package com.facebook.model;

import java.util.Map;
import org.json.JSONObject;

public interface GraphUser {
    String getId();

    String getFirstName();

    JSONObject getInnerJSONObject();

    Map<String, Object> asMap();
}
