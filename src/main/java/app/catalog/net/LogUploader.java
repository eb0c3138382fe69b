package app.catalog.net;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Holds the access token for the log upload and sends an exported log file with it.
 * TokenResponseParser saves the token of a token request here (expires_on in seconds since the
 * epoch). The upload goes to the log store given by uploadUrl, a server on this machine; its
 * result is the id the feedback email names the logs by: the uploaded file's name.
 */
public final class LogUploader {
    public static String accessToken = "";
    public static long tokenExpiry;
    public static String tokenPath = "oauth2/token";
    public static String tokenRequestBody = "grant_type=client_credentials";
    public static String uploadUrl = "http://127.0.0.1:8080/logs/";

    public boolean hasValidToken() {
        return !TextUtils.isEmpty(accessToken) && tokenExpiry * 1000L > System.currentTimeMillis();
    }

    public Single<String> upload(final String token, final File file) {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl + file.getName()).openConnection();
                try {
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setFixedLengthStreamingMode(file.length());
                    InputStream in = new FileInputStream(file);
                    try {
                        OutputStream out = connection.getOutputStream();
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.close();
                    } finally {
                        in.close();
                    }
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("Log upload failed: " + code + " " + ApiRequest.readErrorStream(connection));
                    }
                    return file.getName();
                } finally {
                    connection.disconnect();
                }
            }
        });
    }
}
