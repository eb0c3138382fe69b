// Stand-in for the Braze (Appboy) SDK's AppboyProperties, which no registry serves: only the members this app calls.
package com.appboy.models.outgoing;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppboyProperties {
    private final Map<String, Object> properties = new HashMap<>();

    public AppboyProperties addProperty(String key, double value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, int value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, long value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, boolean value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, String value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, Date value) {
        return put(key, value);
    }

    /**
     * This stub stores every key and value as given, whereas Braze checks each key first and skips
     * any key it rejects.
     */
    private AppboyProperties put(String key, Object value) {
        properties.put(key, value);
        return this;
    }
}
