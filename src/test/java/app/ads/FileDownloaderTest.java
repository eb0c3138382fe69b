package app.ads;

import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** A download whose connection drops part way reports failure and leaves no partial file to be taken as complete. */
public class FileDownloaderTest {

    @Test
    public void aDroppedDownloadFailsAndKeepsNoPartialFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bag", exchange -> {
            // sends a first chunk of the body, then the connection drops before the body's end
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            body.write(new byte[10]);
            body.flush();
            throw new IOException("connection dropped");
        });
        server.start();
        try {
            File file = new File(Files.createTempDirectory("ads").toFile(), "advertisement_bag");
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/bag";
            assertFalse(new FileDownloader().download(file, url, false));
            assertFalse(file.exists());
        } finally {
            server.stop(0);
        }
    }
}
