package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Process-wide storage state: the application context, the receiver that follows media mount
 * events, the app name used for folder names, and whether external storage is usable now.
 */
public final class DataStorage {
    public static Context context;
    public static MediaMountReceiver mountReceiver;
    public static String appName;
    public static volatile boolean externalAvailable;
    public static volatile File externalDir;

    private DataStorage() {
    }

    /**
     * Reads the current external storage state; called once at startup and again on every mount
     * or unmount event.
     */
    public static void refresh() {
        externalAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        externalDir = externalAvailable && context != null ? context.getExternalFilesDir(null) : null;
    }
}
