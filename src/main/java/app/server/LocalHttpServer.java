package app.server;

import android.text.TextUtils;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public abstract class LocalHttpServer {
    public int port;
    public ServerSocket serverSocket;

    /**
     * Handles a client connection.
     */
    public abstract void handleClient(final Socket clientSocket);

    /**
     * Parses a URL, produces a parameter map from its query portion.
     *
     * @param url The url to parse.
     * @return A map of received parameters.
     */
    public static Map<String, String> parseQuery(final String url) {
        final Map<String, String> parameters = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            // With no "?" pos is -1, so the whole string is parsed as the query.
            int pos = url.indexOf("?");
            final String query = url.substring(pos + 1);
            final String[] parts = query.split("&");
            for (final String part : parts) {
                pos = part.indexOf("=");
                // Parts without "=" are dropped; a repeated key keeps its last value, and values
                // are not URL-decoded.
                if (pos != -1) {
                    if (pos == part.length() - 1) {
                        parameters.put(part.substring(0, pos), "");
                    } else {
                        parameters.put(part.substring(0, pos), part.substring(pos + 1, part.length()));
                    }
                }
            }
        }
        return parameters;
    }
}
