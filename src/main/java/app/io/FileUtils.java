package app.io;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * File and stream helpers. Text is read and written as UTF-8.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Closes the stream, file or cursor, ignoring a null one and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the whole stream as text and closes it; a null stream gives an empty text.
     */
    public static StringBuilder readStream(InputStream input) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (input == null) {
            return builder;
        }
        Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
        try {
            char[] buffer = new char[8192];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
        } finally {
            closeQuietly(reader);
        }
        return builder;
    }

    public static StringBuilder readFully(InputStream input) throws IOException {
        return readStream(input);
    }

    public static StringBuilder readText(InputStream input) throws IOException {
        return readStream(input);
    }

    /**
     * Writes the text to the file, replacing what it held; false when it cannot be written.
     */
    public static boolean writeString(String text, File file) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(text);
            writer.close();
            writer = null;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    public static boolean writeToFile(String text, File file) {
        return writeString(text, file);
    }

    /**
     * Copies the stream into the file at path, replacing it; the stream is left open.
     */
    public static void copyToFile(InputStream input, String path) throws IOException {
        OutputStream output = new FileOutputStream(path);
        try {
            copy(input, output);
        } finally {
            output.close();
        }
    }

    /**
     * Copies the file; an existing target is replaced only when overwrite is set, otherwise it is
     * an error.
     */
    public static void copyFile(File source, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            throw new IOException("File exists: " + target.getAbsolutePath());
        }
        InputStream input = new FileInputStream(source);
        try {
            copyToFile(input, target.getAbsolutePath());
        } finally {
            input.close();
        }
    }

    /**
     * Renames the file to the target. Where renaming is not possible, as between two storage
     * volumes, the file is copied and the source deleted, if copyIfNeeded allows it.
     */
    public static void moveFile(File source, File target, boolean copyIfNeeded) throws IOException {
        if (source.renameTo(target)) {
            return;
        }
        if (!copyIfNeeded) {
            throw new IOException("Cannot move " + source.getAbsolutePath() + " to " + target.getAbsolutePath());
        }
        copyFile(source, target, true);
        if (!source.delete()) {
            throw new IOException("Cannot delete " + source.getAbsolutePath());
        }
    }

    /**
     * Deletes a single file; true when it is gone.
     */
    public static boolean removeFile(File file) {
        return file != null && (file.delete() || !file.exists());
    }

    /**
     * Deletes the file, or the directory with everything in it; true when it is gone.
     */
    public static boolean deleteFile(File file) {
        return deleteRecursive(file);
    }

    /**
     * Deletes the directory with everything in it, or a plain file; true when it is gone.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteRecursive(String path) {
        return path != null && deleteRecursive(new File(path));
    }

    /**
     * A byte count for people, e.g. 1.5 MB.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unit]);
    }

    /**
     * Adds the stream as an entry of the zip; the stream is left open.
     */
    public static void addToZip(ZipOutputStream zip, String entryName, InputStream input) throws IOException {
        zip.putNextEntry(new ZipEntry(entryName));
        try {
            copy(input, zip);
        } finally {
            zip.closeEntry();
        }
    }

    /**
     * Extracts the zip into the directory and adds the names of the extracted files to
     * extracted. Files already there are kept when keepExisting is set and replaced otherwise; a
     * filter, when given, picks the entries to extract.
     */
    public static void unzip(File zipFile, File directory, List<String> extracted, boolean keepExisting, FilenameFilter filter) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
            String root = directory.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(directory, entry.getName());
                // An entry naming a place outside the directory is not extracted.
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (filter != null && !filter.accept(target.getParentFile(), target.getName())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (keepExisting && target.exists()) {
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream input = new BufferedInputStream(zip.getInputStream(entry));
                try {
                    copyToFile(input, target.getAbsolutePath());
                } finally {
                    input.close();
                }
                if (extracted != null) {
                    extracted.add(entry.getName());
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * The CRC-32 of the text's UTF-8 bytes, in hexadecimal.
     */
    public static String computeCRC32(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }
}
