/*
 * Copies the content at a URL into a file through a 16 KiB buffer and reports success as a boolean
 * rather than throwing. An existing file is kept unless overwrite is set, and a malformed URL or
 * any I/O error returns false.
 */
package app.ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FileDownloader {
    public static FileDownloader INSTANCE = new FileDownloader();
    public Set<String> inProgress = Collections.synchronizedSet(new HashSet<String>());

    public boolean download(File file, String urlText, boolean overwrite) {
        if (file.exists() && !overwrite) {
            return false;
        }

        URL url = null;
        try {
            url = new URL(urlText);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

        try (ReadableByteChannel readableByteChannel = Channels.newChannel(url.openStream());
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            FileChannel fileChannel = fileOutputStream.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(16 * 1024);
            // Each read fills the buffer. flip limits it to the bytes just read so that write
            // copies exactly those, and clear readies it for the next read; this repeats until
            // read returns -1 at end of stream.
            while (readableByteChannel.read(byteBuffer) != -1) {
                byteBuffer.flip();
                fileChannel.write(byteBuffer);
                byteBuffer.clear();
            }
            byteBuffer.flip();
        } catch (IOException e) {
            // A failed download returns false and leaves no partial file to be taken as complete.
            e.printStackTrace();
            file.delete();
            return false;
        }

        return true;
    }

}
