package app.client.android.core.util.io;

import java.io.File;

/**
 * What was known of a file when it was last found valid: its path, length and modification time.
 * A file that still matches all three need not be checked again.
 */
public class CacheEntry {
    public final String path;
    public final long length;
    public final long lastModified;

    public CacheEntry(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }
}
