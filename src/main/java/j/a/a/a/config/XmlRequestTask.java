/*
 * Performs one blocking XML-over-HTTP exchange for a DqRequest when called, normally from the
 * IO-scheduled Single built by PushRequestClient. It checks the activation and the network,
 * resolves a server url, wraps the request body in an XML envelope built from the client's app,
 * locale and push-token details, posts it with the client's OkHttp instance and parses the reply's
 * response element. An invalid activation or a missing network is thrown, while a missing url and
 * any failure reading or parsing the reply are returned as a DqResponse holding a DqError.
 */
package j.a.a.a.config;

import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import app.net.NetworkMonitor;
import app.net.activation.DqActivation;
import app.net.activation.DqError;
import app.net.activation.DqRequest;
import app.net.activation.DqResponse;
import app.net.activation.DqSuccess;
import app.net.info.AppEnvironment;
import app.net.info.GeneralAppInfo;
import app.xml2.XmlNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class XmlRequestTask<V> implements Callable {
    public final PushRequestClient client;
    public final DqRequest request;
    /**
     * A null or empty url makes call resolve one from the activation or the host resolver.
     */
    public final String url;
    public final long timeoutMillis;

    public XmlRequestTask(PushRequestClient client, DqRequest request, String url, long timeoutMillis) {
        this.client = client;
        this.request = request;
        this.url = url;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public Object call() throws IOException {
        PushRequestClient client = this.client;
        DqRequest request = this.request;
        String url = this.url;
        // Tags sockets opened by this thread so their traffic is counted under tag 1 in the
        // system's network statistics.
        TrafficStats.setThreadStatsTag(1);
        // Only cached requests check the activation; a null activation passes, but one marked
        // invalid stops the call before any network work.
        if (request.useCache) {
            DqActivation activation = request.activation;
            if (activation != null && !activation.isValid) {
                throw new IllegalArgumentException("Service is not valid");
            }
        }
        NetworkMonitor networkManager = client.networkManager;
        boolean connected;
        // On API 23 and later the device counts as connected only when the active network has a
        // Wi-Fi, cellular, Ethernet or Bluetooth transport; no active network or no capabilities
        // means not connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = networkManager.manager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = networkManager.manager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    connected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                } else {
                    connected = false;
                }
            } else {
                connected = false;
            }
        } else {
            // Older releases rely on NetworkInfo.isConnected for the active network.
            NetworkInfo activeNetworkInfo = networkManager.manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                connected = activeNetworkInfo.isConnected();
            } else {
                connected = false;
            }
        }
        // Thrown rather than wrapped in DqError, so the Single fails with this IOException.
        if (!connected) {
            throw new IOException("No network connection");
        }
        // The url comes, in order, from the task itself, then the activation's serverUrl, then the
        // host resolver.
        if (TextUtils.isEmpty(url)) {
            DqActivation activation = request.activation;
            if (!TextUtils.isEmpty(activation != null ? activation.serverUrl : null)) {
                url = activation != null ? activation.serverUrl : null;
            } else {
                // Wait until the host resolver has finished before asking it for the url
                AppEnvironment hostResolver = client.hostResolver;
                synchronized (hostResolver) {
                    // The loop rechecks isRunning after each wake-up, since wait returns on
                    // notify, after 60 seconds or spuriously, and an interrupt is swallowed so
                    // waiting continues; wait requires the monitor held by the synchronized block.
                    while (hostResolver.isRunning()) {
                        try {
                            hostResolver.wait(60000L);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                ServerConfig serviceMapper = client.serviceMapper;
                // The server map is looked up by the current server mode, and a missing entry is
                // turned into an empty string before it is handed to getSystemProperty.
                String host = serviceMapper.getServers().get(serviceMapper.getServerMode());
                url = client.hostResolver.getSystemProperty(host == null ? "" : host);
            }
        }
        // A null result from the resolver ends in a DqError response instead of an exception.
        if (url != null) {
            Request.Builder builder = new Request.Builder();
            // WebSocket schemes are sent over plain HTTP(S)
            builder.url(url);
            MediaType mediaType = MediaType.parse("text/xml");
            GeneralAppInfo generalInfo = client.generalInfo;
            String pushId = client.pushId;
            Locale locale = client.locale;
            String packageName = client.packageName;
            String template;
            // Requests with retryOnFailure get the full envelope with a client-info block; others
            // get a bare envelope, and both keep the two placeholders for type and body.
            if (request.retryOnFailure) {
                StringBuilder value = new StringBuilder();
                value.append("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software>");
                value.append("<version>");
                value.append(generalInfo.codeVersion);
                value.append("</version>");
                value.append("<app-version>");
                value.append(TextUtils.htmlEncode(generalInfo.appVersion));
                value.append("</app-version>");
                value.append("<client-type>PC</client-type>");
                value.append("<client-subtype>Tablet</client-subtype>");
                value.append("<system-manufacturer>");
                value.append(generalInfo.systemManufacturer);
                value.append("</system-manufacturer>");
                value.append("<system-model>");
                value.append(generalInfo.systemModel);
                value.append("</system-model>");
                value.append("<installkey1>");
                value.append(TextUtils.htmlEncode(generalInfo.affiliation));
                value.append("</installkey1>");
                value.append("<client-locale-language>");
                value.append(TextUtils.htmlEncode(locale.getLanguage()));
                value.append("</client-locale-language>");
                value.append("<client-locale-country>");
                value.append(TextUtils.htmlEncode(locale.getCountry()));
                value.append("</client-locale-country>");
                value.append("<client-locale-variant>");
                value.append(TextUtils.htmlEncode(locale.getVariant()));
                value.append("</client-locale-variant>");
                value.append("<application-id>");
                value.append(TextUtils.htmlEncode(packageName));
                value.append("</application-id>");
                value.append("<default-service-name>");
                value.append(TextUtils.htmlEncode(generalInfo.serviceName));
                value.append("</default-service-name>");
                value.append("<device-token>");
                value.append(TextUtils.htmlEncode(pushId));
                value.append("</device-token>");
                value.append("</client-info>");
                // The two %s placeholders take the request type and the assembled body at the
                // String.format call below.
                value.append("<request id='0' type='%s'>%s</request>");
                value.append("</nd>");
                template = value.toString();
            } else {
                template = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
            }
            String requestStr;
            // Cached requests prepend the service name and an authentication block with user name,
            // activation number and client number ahead of the request body.
            if (request.useCache) {
                StringBuilder sb = new StringBuilder();
                sb.append("<service-name>");
                DqActivation activation = request.activation;
                sb.append(TextUtils.htmlEncode(activation != null ? activation.serviceName : null));
                sb.append("</service-name>");
                sb.append("<authentication>");
                sb.append("<user-name>");
                sb.append(activation != null ? activation.userName : null);
                sb.append("</user-name>");
                sb.append("<activation-number>");
                sb.append(activation != null ? activation.activationNumber : null);
                sb.append("</activation-number>");
                sb.append("<client-number>");
                sb.append(generalInfo.clientNumber);
                sb.append("</client-number>");
                sb.append("");
                sb.append("</authentication>");
                requestStr = sb.toString();
            } else {
                requestStr = "";
            }
            StringBuilder body = new StringBuilder();
            body.append(requestStr);
            body.append(request.requestBody);
            // Type and body are format arguments, not template text, so percent signs inside the
            // body are not interpreted; for type X and body <a/> the request element reads
            // <request id='0' type='X'><a/></request>.
            String content = String.format(template, Arrays.copyOf(new Object[]{request.requestType, body.toString()}, 2));
            builder.method("POST", RequestBody.create(content, mediaType));
            Request httpRequest = builder.build();
            // Runs synchronously on the calling thread; a transport IOException from execute
            // propagates out of call.
            Response response = client.httpClient.newCall(httpRequest).execute();
            try {
                ResponseBody g = response.body();
                // A missing body yields a null stream, and whatever the parser then throws is
                // caught below and returned as a DqError.
                InputStream stream = g != null ? g.byteStream() : null;
                XmlNode xmlNode = new XmlNode();
                xmlNode.parseStream(stream);
                // The result wraps the root's response child, not the whole document.
                xmlNode = xmlNode.getChild("response");
                return new DqResponse(new DqSuccess(xmlNode));
            } catch (Exception ex) {
                return new DqResponse(new DqError(ex));
            } finally {
                // Closing in finally releases the connection on both the success and error paths
                // after the return value is built.
                response.close();
            }
        } else {
            IOException iOException = new IOException("No server url");
            return new DqResponse(new DqError(iOException));
        }
    }
}
