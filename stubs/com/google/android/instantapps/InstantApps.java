// Stand-in for the Google Play Instant library's InstantApps, which no registry serves: only the members this app calls.
package com.google.android.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    /** This app always runs installed, never as an instant app. */
    public static boolean isInstantApp(Context context) {
        return false;
    }
}
