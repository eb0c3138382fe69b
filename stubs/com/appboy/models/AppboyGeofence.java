// Stand-in for the Braze (Appboy) SDK's AppboyGeofence, which no registry serves: only the members this app calls.
package com.appboy.models;

import org.json.JSONObject;

public class AppboyGeofence implements IPutIntoJson<JSONObject> {
    private final JSONObject json;

    public AppboyGeofence(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    @Override
    public JSONObject forJsonPut() {
        return json;
    }
}
