package app.catalog.net;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService$TokenRetrievalException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.view.util.AppUtils;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

/**
 * One call of a service's JSON web API. The url is the base url (the service's API root unless
 * setBaseUrl gives another) followed by the path and the query built in uriBuilder; RestRequestTask
 * sends it on the io scheduler and the response arrives as a JsonElement.
 */
public class ApiRequest {
    public final Service service;
    public final String path;
    public final Uri.Builder uriBuilder = new Uri.Builder();

    public String baseUrl;
    public String method = "GET";
    public String body;
    public String contentType = "application/json; charset=UTF-8";
    /**
     * The token the request is signed with; null signs it with the service's own token.
     */
    public String accessToken;
    public boolean sendAuthHeader = true;
    /**
     * Makes execute() send a POST even without a body.
     */
    public boolean isPost;
    /**
     * Asks for a fresh response, past any cache; a 404 then counts as an empty answer.
     */
    public boolean forceRefresh;
    /**
     * Set by RestRequestTask once the request has been sent, so a repeated attempt does not set
     * the connection up again.
     */
    public boolean retryable;
    /**
     * Asks for the content of the listed items along with them.
     */
    public boolean includeContent;
    /**
     * RestRequestTask signs only requests with this flag; every request has it.
     */
    public boolean cacheable = true;
    public Exception error;

    public ApiRequest(Service service, String path) {
        this(null, service, path);
    }

    public ApiRequest(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Sends the JSON as the body.
     */
    public void setBody(JsonElement json) {
        this.body = json != null ? json.toString() : null;
        this.contentType = "application/json; charset=UTF-8";
    }

    public void setPayload(JsonElement json) {
        setBody(json);
    }

    public void addParameter(String name, String value) {
        uriBuilder.appendQueryParameter(name, value == null ? "" : value);
    }

    /**
     * The full url of the request, or null when neither a base url nor the service gives one.
     */
    public String buildUrl() {
        String base = !TextUtils.isEmpty(baseUrl) ? baseUrl : AppUtils.getServiceUrl(service);
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        StringBuilder url = new StringBuilder(base);
        if (!TextUtils.isEmpty(path)) {
            if (!base.endsWith("/") && !path.startsWith("/")) {
                url.append('/');
            }
            url.append(path);
        }
        String query = uriBuilder.build().getEncodedQuery();
        if (includeContent) {
            query = TextUtils.isEmpty(query) ? "includeContent=true" : query + "&includeContent=true";
        }
        if (!TextUtils.isEmpty(query)) {
            url.append(url.indexOf("?") >= 0 ? '&' : '?').append(query);
        }
        return url.toString();
    }

    /**
     * Prepares the connection before it is sent: output for a body, no cached answer when a
     * refresh is forced, and the access token unless sendAuthHeader is off.
     */
    public void signRequest(HttpURLConnection connection) throws AuthService$TokenRetrievalException {
        if (!TextUtils.isEmpty(body)) {
            connection.setDoOutput(true);
        }
        if (forceRefresh) {
            connection.setUseCaches(false);
            connection.setRequestProperty("Cache-Control", "no-cache");
        }
        if (sendAuthHeader) {
            String token = accessToken;
            if (token == null && service != null) {
                token = AppUtils.getAccessToken(service);
            }
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("ND-Access-Token", token);
            }
        }
    }

    public Single<JsonElement> get() {
        this.method = "GET";
        return send();
    }

    public Single<JsonElement> post() {
        this.method = "POST";
        return send();
    }

    public Single<JsonElement> put() {
        this.method = "PUT";
        return send();
    }

    public Single<JsonElement> delete() {
        this.method = "DELETE";
        return send();
    }

    /**
     * A POST when there is a body or isPost is set, a GET otherwise.
     */
    public Single<JsonElement> execute() {
        this.method = isPost || !TextUtils.isEmpty(body) ? "POST" : "GET";
        return send();
    }

    public Single<JsonElement> fetch() {
        return execute();
    }

    /**
     * Each subscription sends the request again; the error of an earlier attempt is cleared first.
     */
    public final Single<JsonElement> send() {
        final ApiRequest request = this;
        return Single.defer(new Callable<SingleSource<? extends JsonElement>>() {
            @Override
            @SuppressWarnings("unchecked")
            public SingleSource<? extends JsonElement> call() {
                request.error = null;
                return Single.fromCallable((Callable<JsonElement>) new RestRequestTask(request));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The Accept-Language value of the locale, e.g. en-US, or just en without a country.
     */
    public static String localeToCode(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }

    /**
     * The body of an error response as text; "" when there is none.
     */
    public static String readErrorStream(HttpURLConnection connection) {
        InputStream stream = connection.getErrorStream();
        if (stream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
