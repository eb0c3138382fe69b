package app.readingmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * The frames to send, one JSON text each: those kept while offline, taken from the store, then
 * the given ones (a JSON array of frames, or a single frame).
 */
public final class ReadingMapIdChain extends ArrayList<String> {

    public ReadingMapIdChain(ReadingMapDispatcher dispatcher, String frames) {
        for (String stored : dispatcher.takeStored(ReadingMapDispatcher.TYPE_FRAMES)) {
            addFrames(stored);
        }
        addFrames(frames);
    }

    private void addFrames(String frames) {
        if (frames == null || frames.isEmpty()) {
            return;
        }
        JsonElement element = new JsonParser().parse(frames);
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement frame : array) {
                add(frame.toString());
            }
        } else {
            add(element.toString());
        }
    }
}
