/*
 * Builds a multipart/form-data POST on HttpURLConnection. The constructor configures the request
 * and opens its output stream, each writeFile call writes a part header and streams the file
 * bytes, and finish writes the closing boundary and returns the connection for reading the
 * response. The PrintWriter and the raw OutputStream wrap the same stream, so text is flushed
 * before bytes are written to keep them in order. partOpen records whether the last part still
 * needs its trailing CRLF.
 */
package app.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class MultipartPost {
    public final String boundary;
    public final HttpURLConnection connection;
    public final PrintWriter writer;
    public final OutputStream outputStream;
    private boolean partOpen;

    public MultipartPost(URL url, boolean chunkedStreaming, Map<String, String> headers) throws IOException {
        this.boundary = "---------------------------" + System.currentTimeMillis();

        connection = (HttpURLConnection) url.openConnection();

        connection.setConnectTimeout(15000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");

        // UTF-8 charset and the multipart boundary
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);

        if (chunkedStreaming) {
            // In chunked mode the body is sent in 32 KB chunks as it is written, instead of being
            // buffered first to work out a length.
            connection.setChunkedStreamingMode(32 * 1024);
        }

        if (headers != null) {
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        // Getting the output stream opens the connection, so every request property, including the
        // caller's headers above, must be set before this line.
        outputStream = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
    }

    public void addFile(final String fieldName, final String fileName, final InputStream inputStream,
                        final ProgressListener progressListener) throws IOException {
        writeFile(fieldName, fileName, inputStream, progressListener, true);
    }

    public void writeFile(final String fieldName,
                          final String fileName,
                          final InputStream inputStream,
                          final ProgressListener progressListener, final boolean appendNewline) throws IOException {
        writer.append("--").append(boundary).append("\r\n")
              .append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"")
              .append(fileName).append("\"").append("\r\n")
              .append("Content-Type: ").append(URLConnection.guessContentTypeFromName(fileName)).append("\r\n")
              .append("Content-Transfer-Encoding: binary").append("\r\n")
              .append("\r\n");
        writer.flush();
        outputStream.flush();

        byte[] buffer = new byte[32 * 1024];
        int read;
        // available() is read once before the loop and passed as the total on every progress call.
        // read is the size of each chunk, not a running sum.
        final int bytesAvailable = inputStream.available();

        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);

            if (progressListener != null) {
                progressListener.onProgress(read, bytesAvailable);
            }
        }

        outputStream.flush();
        if (appendNewline) {
            writer.append("\r\n");
        }
        // When appendNewline is false, the CRLF that ends this part is still owed, and finish
        // writes it before the closing boundary.
        partOpen = !appendNewline;
    }

    public HttpURLConnection finish() throws IOException {
        if (partOpen) {
            writer.append("\r\n");
        }
        writer.append("--").append(boundary).append("--").append("\r\n");
        // Closing the writer also closes the wrapped output stream, which ends the request body.
        writer.close();
        return this.connection;
    }

    public interface ProgressListener {
        void onProgress(int read, int total);
    }
}
