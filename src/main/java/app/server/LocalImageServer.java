/*
 * Serves one image file per connection over a minimal HTTP exchange. handleClient reads request
 * lines until the first one that starts with "GET ", passes the requested path to the subclass's
 * resolveFile, and writes either a bare 404 or a 200 header block followed by the raw file bytes.
 * Headers go through a PrintWriter, while the body is written straight to the socket's output
 * stream. Any failure is printed and rethrown as a RuntimeException, and the reader and writer are
 * closed on every path.
 */
package app.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import app.io.FileUtils;

public abstract class LocalImageServer extends LocalHttpServer {
    @Override
    public void handleClient(Socket clientSocket) {
        BufferedReader i = null;
        PrintWriter o = null;
        try {
            i = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            o = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
            String line;
            File file = null;
            while ((line = i.readLine()) != null) {
                if (line.startsWith("GET ")) {
                    // The last space separates the path from the protocol token: for "GET /a.jpg
                    // HTTP/1.1" pos is 10, so substring(4, 10) gives "/a.jpg". For "GET /a.jpg"
                    // the last space is at 3, which is not above 4, so everything after "GET " is
                    // used.
                    final int pos = line.lastIndexOf(" ");
                    if (pos > 4) {
                        file = resolveFile(line.substring(4, pos).trim());
                    } else {
                        file = resolveFile(line.substring(4));
                    }
                    break;
                }
            }
            // Also reached when the stream ends before any GET line arrives, or when resolveFile
            // returns null.
            if (file == null) {
                o.write("HTTP/1.1 404\n\n");
                o.flush();
            } else {
                o.write("HTTP/1.1 200 OK\n");
                o.write("Content-Type: image/jpeg\n");
                o.write("Cache-Control: public, no-transform\n");
                o.write("Content-Length: " + file.length() + "\n");
                o.write("\n");
                // Flushing here keeps the header text ahead of the body bytes, which bypass the
                // writer.
                o.flush();
                byte[] buffer = new byte[10240];
                DataInputStream inputStream = new DataInputStream(new FileInputStream(file));
                try {
                    int len;
                    while ((len = inputStream.read(buffer)) > 0) {
                        clientSocket.getOutputStream().write(buffer, 0, len);
                    }
                } finally {
                    FileUtils.closeQuietly(inputStream);
                }
                clientSocket.getOutputStream().flush();
                o.write("\n");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RuntimeException(t);
        } finally {
            FileUtils.closeQuietly(i);
            FileUtils.closeQuietly(o);
        }
    }

    public String getBaseUrl() {
        return "http://localhost:" + this.port + "/localeImages";
    }

    public abstract File resolveFile(String imageName);
}
