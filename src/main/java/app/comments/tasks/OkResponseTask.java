/*
 * Builds a new JSON object {"ok": true} on each call as a fixed success result; INSTANCE can be
 * shared because the task holds no state.
 */
package app.comments.tasks;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

public final class OkResponseTask implements Callable<Object> {

    public static final OkResponseTask INSTANCE = new OkResponseTask();

    @Override
    public Object call() {
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        return o;
    }
}
