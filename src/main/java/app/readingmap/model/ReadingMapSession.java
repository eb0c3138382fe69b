package app.readingmap.model;

import com.google.gson.JsonObject;

/**
 * One reading-map session: the view it is reported under ("Articles", "Radio", ...) and its type.
 * The device, OS and application descriptions are set once at start-up and sent with every
 * message.
 */
public final class ReadingMapSession {
    public static JsonObject deviceJson;
    public static JsonObject osJson;
    public static JsonObject appJson;

    public final String view;
    public final int type;

    public ReadingMapSession(String view, int type) {
        this.view = view;
        this.type = type;
    }
}
