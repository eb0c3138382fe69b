/*
 * Static helpers for choosing and tidying the app's storage locations. updateStorageState records
 * whether external storage is readable and writable and tells the listeners, and getDataDirectory
 * uses those flags to pick an external or internal base folder. The cache helpers prefer the
 * external cache directory, cleanDirectory prunes week-old files, and clearUserData and
 * clearCaches reset settings and caches.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.di.AppContainer;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StorageUtils {
    /**
     * Must be set before the cache, data-directory or clearCaches helpers run, as they dereference
     * it directly.
     */
    public static Context appContext;

    public static String folderName;

    /**
     * Devices whose Build.MODEL exactly equals one of these use the system media folder instead of
     * the internal files directory.
     */
    public static final String[] blockedModels = new String[]{
            "NookColor",
            "NOOKColor",
            "LogicPD Zoom2",
    };

    public static boolean externalReadable = false;
    public static boolean externalWritable = false;

    public static final List<StorageListener> listeners = new LinkedList<>();

    public static BroadcastReceiver storageReceiver;

    public interface StorageListener {
        void onStorageStateChanged(boolean readable, boolean writable);
    }

    /**
     * Recurses into subfolders and deletes only files older than seven days; folders themselves
     * are never removed, even when empty.
     */
    public static void cleanDirectory(File target) {
        if (target == null || !target.exists()) {
            return;
        }
        if (target.isFile()) {
            deleteIfOld(target);
            return;
        }

        File[] files;
        files = target.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file);
            } else {
                deleteIfOld(file);
            }
        }
    }

    /**
     * The stored device id is cleared in memory and in preferences before resolveId runs, so that
     * call finds no stored id.
     */
    public static void clearUserData() {
        DeviceIdentifier info = AppContainer.getInstance().deviceSettings;
        info.deviceId = null;
        info.idAlgorithm = 0;
        SharedPreferences prefs = info.preferences;
        prefs.edit()
                .remove("DeviceId.Value")
                .remove("DeviceId.Algorithm")
                .apply();
        AppContainer.getInstance().deviceSettings.resolveId();

        // Four preference files are emptied and the listed in-memory settings are reset directly,
        // postponeSleep to 300000 ms, that is 5 minutes.
        AppSettings2 settings = AppContainer.getInstance().getSettings();
        settings.mainPrefs.edit().clear().apply();
        settings.tipsPrefs.edit().clear().apply();
        settings.newspaperViewPrefs.edit().clear().apply();
        settings.statePrefs.edit().clear().apply();

        settings.showHighlightFullScreen = true;
        settings.postponeSleep = 300000L;
        settings.selectedDir = null;
        settings.pushId = null;

        settings.singleTapZoom = settings.configuration.readingSettings.singleTapZoomDefault;
        settings.showAccordionAuto = AppSettings2.SHOW_ACCORDION_DEFAULT;
    }

    public static void clearCaches() {
        // The external cache is deleted only when the platform reports one.
        kotlin.io.FilesKt.deleteRecursively(appContext.getCacheDir());

        if (appContext.getExternalCacheDir() != null) { //say no to NPE's
            kotlin.io.FilesKt.deleteRecursively(appContext.getExternalCacheDir());
        }
    }

    public static void deleteIfOld(File file) {
        if (file.isFile()) {
            // 604800000 ms is 7 × 24 × 3600 × 1000, seven days; Math.abs also deletes a file
            // stamped over seven days in the future.
            long TIMEOUT = 604800000L; //7 days
            if (Math.abs(System.currentTimeMillis() - file.lastModified()) > TIMEOUT) {
                file.delete();
            }
        }
    }

    public static long getAvailableBytes(File path) {
        if (path.exists()) {
            StatFs stat = new StatFs(path.getPath());
            try {
                // Free space is available blocks times block size; a missing path or an
                // IllegalArgumentException from these queries gives 0.
                return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } catch (IllegalArgumentException ignore) {
                return 0;
            }
        } else {
            return 0L;
        }
    }

    public static File getCacheDirectory() {
        File dir = null;
        try {
            // A null or missing external cache, or any error, falls back to the internal cache
            // directory.
            dir = appContext.getExternalCacheDir();
            if (dir == null || !dir.exists()) {
                dir = appContext.getCacheDir();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            dir = appContext.getCacheDir();
        }
        return dir;
    }

    public static File getSubDirectory(String id) {
        // A null or empty id returns the cache root itself; otherwise the subfolder is created if
        // needed, its mkdirs result unchecked.
        if (id == null || id.length() == 0) {
            return getCacheDirectory();
        }

        File parent = new File(getCacheDirectory(), id);
        parent.mkdirs();
        return parent;
    }

    public static File getDataDirectory(boolean writable) {
        File baseDir;
        boolean oldLibrary = AppContainer.getInstance().getSettings().mainPrefs.getBoolean("check_old_data_dir", true);

        // External storage is chosen when the flag matching the requested access is set, or
        // whenever settings say not to use internal memory.
        if ((writable && externalWritable) || (!writable && externalReadable) || !AppContainer.getInstance().getSettings().useInternalMemory()) {
            baseDir = Environment.getExternalStorageDirectory();

            // With check_old_data_dir on (its default), the storage root is kept only if
            // folderName already exists there; otherwise the app's external files folder is used,
            // and null from that falls back to the root.
            if (oldLibrary) {
                if (!(new File(baseDir, folderName).exists())) {
                    baseDir = appContext.getExternalFilesDir(null);
                }
            } else {
                baseDir = appContext.getExternalFilesDir(null);
            }

            if (baseDir == null) {
                baseDir = Environment.getExternalStorageDirectory();
            }
        } else {
            baseDir = getFallbackDirectory(appContext);
        }
        final File writeDir = new File(baseDir, folderName);
        // Only writable requests create the folder, so a read request may get one that does not
        // exist.
        if (writable && !writeDir.exists()) {
            writeDir.mkdirs();
        }

        return writeDir;
    }

    public static File getFallbackDirectory(Context context) {
        if (Arrays.asList(blockedModels).contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        }
        return context.getFilesDir();
    }

    public static void updateStorageState() {
        boolean mExternalStorageAvailable;
        boolean mExternalStorageWriteable;

        String state = Environment.getExternalStorageState();

        // Mounted means readable and writable, read-only mounting means readable only, and any
        // other state means neither.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageWriteable = mExternalStorageAvailable = false;
        }

        externalReadable = mExternalStorageAvailable;
        externalWritable = mExternalStorageWriteable;

        for (StorageListener listener : listeners) {
            listener.onStorageStateChanged(externalReadable, externalWritable);
        }
    }
}
