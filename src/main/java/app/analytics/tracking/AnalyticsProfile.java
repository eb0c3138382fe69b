/*
 * Holds one analytics profile as read by Gson, whose config maps event keys to URL templates that
 * the event trackers fill in and send.
 */
package app.analytics.tracking;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public final class AnalyticsProfile {
    @Expose
    public String id;
    @Expose
    public String trackerID;
    @Expose
    public long version;
    @Expose
    public ProfileConfig config;
    @Expose
    public int type;

    /**
     * Returns null both when config is null and when the key is absent, so each caller must test
     * the result before using it.
     */
    public String getEvent(String key) {
        if (config != null) {
            if (config.events.containsKey(key)) {
                return config.events.get(key);
            }
        }
        return null;
    }

    public static final class ProfileConfig {
        @Expose
        public HashMap<String, String> events;

        public ProfileConfig() {
            events = new HashMap<>();
        }
    }
}
