// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import com.appboy.support.AppboyLogger;

import org.json.JSONObject;

/** An event of a kind with its data. */
public class n2 extends b2 {
    public static final String g = AppboyLogger.getBrazeLogTag(n2.class);
    public final r type;
    public final JSONObject data;

    public n2(r type, JSONObject data) {
        this.type = type;
        this.data = data;
    }
}
