// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.support.AppboyLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/** The SDK's manager: its parts, as the event subscribers in app/callbacks reach them. */
public class w {
    public static final String s = AppboyLogger.getBrazeLogTag(w.class);
    public final Object a;
    public final g6 b;
    public final Object c;
    public final Context d;
    public final r3 e;
    public final r3 f;
    public final Object g;
    public final n1_2 h;
    public final f1 i;
    public final Switch j = new Switch();
    public final Object k;
    public final Object l;
    public final CardStore m;
    public final AtomicBoolean o = new AtomicBoolean(false);
    public n0 p;
    public final AppboyConfigurationProvider q;

    public w(Context context, AppboyConfigurationProvider configurationProvider, h1 locationManager,
             i1 dispatcher, g6 triggerManager, r3 userCache, r3 deviceCache, n1_2 storage,
             f1 geofenceManager, x messenger, h6 reEligibility) {
        this.d = context;
        this.q = configurationProvider;
        this.a = locationManager;
        this.b = triggerManager;
        this.c = dispatcher;
        this.e = userCache;
        this.f = deviceCache;
        this.g = triggerManager;
        this.h = storage;
        this.i = geofenceManager;
        this.k = messenger;
        this.l = reEligibility;
        this.m = new CardStore(context.getSharedPreferences("com.appboy.storage.content_cards_storage_provider.metadata", Context.MODE_PRIVATE));
    }

    /** Refreshes the feed when it is stale: the stand-in has no feed. */
    public void n() {
    }

    /** Asks for the triggered actions again if a push click asked for them. */
    public void o() {
        o.set(false);
    }

    /** Clears the push click that waited for a trigger update. */
    public void p() {
        p = null;
    }

    /** A server switch (content cards enabled). */
    public static class Switch {
        public boolean enabled;

        public void a(boolean value) {
            enabled = value;
        }
    }

    /** Where the content cards' sync times are kept. */
    public static class CardStore {
        public final SharedPreferences b;

        public CardStore(SharedPreferences preferences) {
            this.b = preferences;
        }
    }
}
