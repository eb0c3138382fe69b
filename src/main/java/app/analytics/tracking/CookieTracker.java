/*
 * Reports an event by opening an HTTP connection to the filled URL. Cookies from successful
 * responses go into one static CookieManager shared by every instance and are sent back on later
 * requests. The profile passed to the constructor is not kept.
 */
package app.analytics.tracking;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class CookieTracker implements Tracker {

    public static CookieManager cookieManager = new CookieManager();

    public CookieTracker(AnalyticsProfile profile) {
    }

    public static void sendRequest(String urlStr) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection;
            connection = (HttpURLConnection) url.openConnection();
            // Stored cookies are joined with ";" into a single Cookie header; when none are
            // stored, the header is left out.
            if (!cookieManager.getCookieStore().getCookies().isEmpty()) {
                connection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
            }
            connection.connect();
            // Cookies are kept only for 2xx status codes. For each Set-Cookie header line, only
            // the first parsed cookie is stored, and it is stored with no URI.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                List<String> headers = connection.getHeaderFields().get("Set-Cookie");
                if (headers != null) {
                    for (String line : headers) {
                        List<HttpCookie> cookies = HttpCookie.parse(line);
                        cookieManager.getCookieStore().add(null, cookies.get(0));
                    }
                }
            }
        } catch (IOException ex) {
            // I/O failures are printed and are not passed back to the caller of track.
            ex.printStackTrace();
        }
    }

    @Override
    public void track(String url) {
        sendRequest(url);
    }

}
