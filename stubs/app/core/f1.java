// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.content.Context;

import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.support.AppboyLogger;

/** Geofence manager: the stand-in registers no geofence. */
public class f1 implements p1_2 {
    public static final String n = AppboyLogger.getBrazeLogTag(f1.class);
    public final Context a;
    public final AppboyConfigurationProvider b;
    public final g1 j_3 = new g1();
    public boolean h;
    public boolean l;
    public int m;

    public f1(Context context, AppboyConfigurationProvider configurationProvider) {
        this.a = context;
        this.b = configurationProvider;
    }

    /** Whether geofences can run on this device: Play services location is not here. */
    public boolean a(Context context) {
        return false;
    }

    /** Sets geofences up again (ignoring the rate limit when asked). */
    public void c(boolean ignoreRateLimit) {
    }

    /** Registers or unregisters the geofences. */
    public void b(boolean register) {
        h = register;
    }

    @Override
    public void a(boolean success) {
        j_3.d.set(false);
    }
}
