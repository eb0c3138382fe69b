/*
 * Runs one ApiRequest over HttpURLConnection and returns its parsed JSON through Callable. call
 * checks the network, builds the URL, and sends headers and an optional UTF-8 body. It then reads
 * and logs the response. Failures are stored in the request's error field, and that error is
 * thrown only after the connection is closed. Otherwise the result is a JsonElement, with JsonNull
 * standing for no payload.
 */
package app.catalog.net;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.di.AppContainer;
import app.logging.LogRouter;
import app.view.util.AppUtils;
import kotlin.text.Charsets;

public final class RestRequestTask implements Callable {
    public final ApiRequest request;

    public RestRequestTask(ApiRequest apiRequest) {
        this.request = apiRequest;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        ApiRequest apiRequest = this.request;
        Object obj = null;
        // Tags socket traffic from this thread with TrafficStats tag 2.
        TrafficStats.setThreadStatsTag(2);
        if (!AppUtils.isNetworkAvailable()) {
            // With no network the request is never sent; the stored IOException is thrown at the
            // end of call.
            apiRequest.error = new IOException("No network connection");
        } else {
            String requestUrl = apiRequest.buildUrl();
            // An empty URL skips the request without setting an error, so unless error was already
            // set, call returns JsonNull.
            if (!TextUtils.isEmpty(requestUrl)) {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(requestUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Connecting may take at most 5 seconds and each read at most 60 seconds. A
                    // timeout exception is stored as the error by the catch below.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(60000);
                    // Headers, method, signing and body are set on every attempt, since each
                    // attempt opens a fresh connection.
                    {
                        httpURLConnection.setRequestProperty("User-Agent", AppContainer.getInstance().deviceSettings.userAgent);
                        httpURLConnection.setRequestProperty("Accept-Language", ApiRequest.localeToCode(Locale.getDefault()));
                        httpURLConnection.setRequestMethod(apiRequest.method);
                        // Only cacheable requests are signed, and signRequest receives the
                        // connection before getResponseCode sends anything.
                        if (apiRequest.cacheable) {
                            apiRequest.signRequest(httpURLConnection);
                        }
                        // Content-Type must be set before the output stream is opened. Closing the
                        // writer flushes the UTF-8 text before the response is requested. An empty
                        // or null body sends none.
                        if (!TextUtils.isEmpty(apiRequest.body)) {
                            httpURLConnection.setRequestProperty("Content-Type", apiRequest.contentType);
                            OutputStream outputStream = httpURLConnection.getOutputStream();
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, Charsets.UTF_8);
                            outputStreamWriter.write(apiRequest.body);
                            outputStreamWriter.close();
                            outputStream.close();
                        }
                    }
                    String str = apiRequest.path + " [RQ]:\n " + apiRequest.method + " " + url + "\n" + apiRequest.body;
                    Object[] objArr = new Object[0];
                    LogRouter.broadcast.log("REST API", str, objArr);
                    // retryable becomes true only once the request is fully prepared, so earlier
                    // failures such as a malformed URL leave it unchanged.
                    apiRequest.retryable = true;
                    long currentTimeMillis = System.currentTimeMillis();
                    int responseCode = httpURLConnection.getResponseCode();
                    if (responseCode < 200 || responseCode >= 300) {
                        // A 404 on a forceRefresh request is only logged, leaving no error and no
                        // result, so call returns JsonNull. Any other non-2xx status logs the
                        // error body and stores it as a JsonException.
                        if (responseCode != 404 || !apiRequest.forceRefresh) {
                            String readErrorStream = ApiRequest.readErrorStream(httpURLConnection);
                            LogRouter.LogTree logRouter = LogRouter.broadcast;
                            logRouter.error("REST API", apiRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: " + readErrorStream);
                            apiRequest.error = new JsonException(readErrorStream);
                        } else {
                            String readErrorStream2 = ApiRequest.readErrorStream(httpURLConnection);
                            LogRouter.LogTree logRouter2 = LogRouter.broadcast;
                            logRouter2.log("REST API", apiRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: " + readErrorStream2, new Object[0]);
                        }
                    } else if (responseCode == 200) {
                        // Only status 200 has its body parsed. Try-with-resources closes the
                        // reader even if parsing fails, and malformed JSON reaches the outer catch
                        // as the stored error.
                        try (InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream())) {
                            JsonElement parse = new JsonParser().parse(inputStreamReader);
                            LogRouter.LogTree logRouter3 = LogRouter.broadcast;
                            logRouter3.log("REST API", apiRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n" + parse.toString(), new Object[0]);
                            // content proxy responses carry a Status and wrap the payload in Data
                            if (!(!requestUrl.contains("useContentProxy") || !parse.isJsonObject())) {
                                JsonObject asJsonObject = parse.getAsJsonObject();
                                String asString = asJsonObject.get("Status").getAsString();
                                JsonElement jsonElement = asJsonObject.get("Data");
                                // Status is compared ignoring case, so "Success" also passes. A
                                // missing Data leaves the result null, which becomes JsonNull.
                                if ("success".equalsIgnoreCase(asString)) {
                                    obj = jsonElement;
                                } else {
                                    JsonObject asJsonObject2 = jsonElement.getAsJsonObject();
                                    Exception statusError;
                                    if (asJsonObject2.get("StatusText") != null) {
                                        String statusText = asJsonObject2.get("StatusText").getAsString();
                                        // For example,
                                        // {"Status":"error","Data":{"StatusText":"SubscriptionNotValid"}}
                                        // yields IssueBuyingRequiredException, while any other
                                        // StatusText becomes a RuntimeException carrying that
                                        // text. Without StatusText, the whole Data JSON is the
                                        // message.
                                        switch (statusText) {
                                            case "SubscriptionRequired":
                                            case "IssueBuyingRequired":
                                            case "SubscriptionNotValid":
                                                statusError = new IssueBuyingRequiredException();
                                                break;
                                            default:
                                                statusError = new RuntimeException(statusText);
                                                break;
                                        }
                                    } else {
                                        statusError = new RuntimeException(jsonElement.toString());
                                    }
                                    apiRequest.error = statusError;
                                }
                            } else {
                                // Without the proxy marker in the URL, or for a body that is not
                                // an object, the whole parsed tree is the result.
                                obj = parse;
                            }
                        }
                    } else {
                        // Other 2xx codes, such as 204, are logged without reading a body and give
                        // JsonNull.
                        LogRouter.LogTree logRouter4 = LogRouter.broadcast;
                        logRouter4.log("REST API", apiRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms", new Object[0]);
                    }
                } catch (Exception exception) {
                    // Any exception, from building the URL through parsing, is logged and stored
                    // instead of propagating, so every failure leaves through the single throw
                    // below.
                    LogRouter.broadcast.errorThrowable("REST API", exception);
                    apiRequest.error = exception;
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }
        // A stored error is thrown to the caller of call, whether it was set during this call or
        // was already present on the request.
        Exception exc = apiRequest.error;
        if (exc != null) {
            throw exc;
        }
        // A missing result is reported as JsonNull, so a successful call never returns null.
        if (obj == null) {
            return JsonNull.INSTANCE;
        }
        return obj;
    }
}
