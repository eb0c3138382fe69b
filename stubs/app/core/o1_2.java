// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.content.Context;
import com.appboy.support.AppboyLogger;

/** Registers for Firebase push tokens. */
public class o1_2 {
    public static final String d = AppboyLogger.getBrazeLogTag(o1_2.class);
    public final Context a;

    public o1_2(Context context) {
        a = context;
    }
}
