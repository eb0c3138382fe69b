package shared;

import android.content.SharedPreferences;

/**
 * Small preference helpers: each put writes one value and applies it asynchronously.
 */
public final class Helpers {

    private Helpers() {
    }

    public static void putStringPref(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putIntPref(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putBooleanPref(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The per-publication key: the prefix followed directly by the cid, as the readers build it.
     */
    public static String buildCidKey(String prefix, String cid) {
        return prefix + cid;
    }
}
