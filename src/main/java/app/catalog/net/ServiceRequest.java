/*
 * Builds XML POST requests to a service endpoint, sends them and reads the server's reply into
 * fields of the instance. The client-info envelope from buildRequestTemplate is wrapped around the
 * request name and the authentication and extra XML from getAuthParams, then posted by
 * sendRequest. The reply is parsed either by android.sax listeners set up in the constructor or
 * into an XmlNode tree that parseResponse walks. Both paths add server commands to the static,
 * shared commands list, which handleReloadCatalog consumes after a successful send. When no
 * service URL is given, static state picks the endpoint, and nonzero error codes deactivate the
 * service, retry, or become exceptions.
 */
package app.catalog.net;

import android.net.TrafficStats;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.sax.TextElementListener;
import android.text.TextUtils;
import android.util.Xml;

import app.dialog.StorageUtils;
import app.catalog2.Language;
import app.catalog2.UpdaterRegistry;
import app.dialog.Holder;
import app.di.AppContainer;
import app.gallery.ShutdownFlags;
import app.io.FileUtils;
import app.logging.LogRouter;
import app.net.info.AppEnvironment;
import app.rx.RxBus;
import app.settings2.AppSettings;
import app.subscription.events.ServiceEvent;
import app.view.util.AppUtils;
import app.xml2.XmlNode;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import app.auth.device.AccountDeviceParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

/**
 * Instance fields hold the parse results of one request; the static fields are shared by every
 * instance and every thread.
 */
public class ServiceRequest {
    // The client-info values are filled in first; the escaped placeholders then take the request type and body.
    private final static String REQUEST_FORMAT = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info>"
            + "<software>PRAndroid</software>"
            + "<version>%s</version>"
            + "<app-version>%s</app-version>"
            + "<client-type>PC</client-type>"
            + "<client-subtype>%s</client-subtype>"
            + "<system-manufacturer>%s</system-manufacturer>"
            + "<system-model>%s</system-model>"
            + "<system-platform>%s</system-platform>"
            + "<installkey1>%s</installkey1>"
            + "<client-locale-language>%s</client-locale-language>"
            + "<client-locale-country>%s</client-locale-country>"
            + "<client-locale-variant>%s</client-locale-variant>"
            + "<application-id>%s</application-id>"
            + "<default-service-name>%s</default-service-name>"
            + "<device-token>%s</device-token>"
            + "</client-info><request id='0' type='%%s'>%%s</request></nd>";

    /**
     * Codes 203 and 204, together with the literal 206, deactivate a service that is not a device
     * account in sendRequest; 204 also starts the device-id retry.
     */
    private final static int ERROR_REQUEST_INVALID = 203;
    private final static int ERROR_ASSET_INVALID = 204;

    /**
     * One server instruction taken from a command element; data holds the text of its data child,
     * and type stays Action unless setType recognises the name.
     */
    public static class Command {

        public enum CommandType {
            Alert,
            ReloadCatalog,
            Action
        }

        public CommandType type = CommandType.Action;
        public String data;

        /**
         * Matching ignores case, so "RELOAD_CATALOG" and "reloadcatalog" both give ReloadCatalog;
         * an empty or unknown name such as "foo" leaves the current type unchanged.
         */
        public void setType(String type) {
            if (TextUtils.isEmpty(type))
                return;

            if ("Alert".equalsIgnoreCase(type)) {
                this.type = CommandType.Alert;
            } else if ("Action".equalsIgnoreCase(type)) {
                this.type = CommandType.Action;
            } else if ("reload_catalog".equalsIgnoreCase(type) || "ReloadCatalog".equalsIgnoreCase(type)) {
                this.type = CommandType.ReloadCatalog;
            }
        }
    }

    /**
     * serverUrls maps keys to values that getServerUrl passes through
     * serverManager.getSystemProperty, and serverKey selects the entry; a key that is absent
     * passes null.
     */
    public final static HashMap<String, String> serverUrls;
    public static String serverKey;
    /**
     * Every add, remove and copy of this list in the class locks the list itself. Commands from
     * all requests pile up here, and the class removes only ReloadCatalog entries, in
     * handleReloadCatalog.
     */
    public final static List<Command> commands = new LinkedList<Command>();
    public final static AppEnvironment serverManager;
    /**
     * The constructor unboxes this Boolean, so it must be set before the first instance is
     * created; a null value throws NullPointerException there.
     */
    public static Boolean isInstantApp;

    static {
        // The implementation is chosen once, when the class loads, from the shutdown flag at that
        // moment; a later change to the flag does not swap it.
        serverManager = ShutdownFlags.shutdownRequested.get() ? new LocalDeliveryQueue() : new HostResolver();
        serverUrls = new HashMap<String, String>();
    }

    public RootElement rootElement;
    public Element responseElement;
    public XmlNode responseNode;
    public XmlNode offlineNode;
    public int errorCode;
    public String errorMessage;
    public String requestName;
    public String extraXml = "";
    public boolean includeAuth = true;
    public boolean clientInfoEnabled = true;
    public ArrayList<AccountDevice> accountDevices = new ArrayList<AccountDevice>();
    public String userName = null;
    public boolean useLocalParsing;

    /**
     * name must be non-empty. useLocalParsing chooses between an XmlNode tree and SAX listeners.
     * On the SAX path, passing neverHandleReloadCommands as true registers only the command
     * listeners, so errorCode, errorMessage, accountDevices and userName are never filled from the
     * reply.
     */
    public ServiceRequest(String name, boolean neverHandleReloadCommands, boolean useLocalParsing) {
        if (isInstantApp) {
            throw new RuntimeException("Not supported for instant apps");
        }
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException();
        }

        // The holder links the start listener of a command element to the listener of its data
        // child, so the text of a data element goes to the command started most recently.
        final Holder<Command> holder = new Holder<>();

        this.requestName = name;
        this.useLocalParsing = useLocalParsing;
        if (useLocalParsing) {
            offlineNode = new XmlNode();
        } else {

            rootElement = new RootElement("nd");
            Element commandElement = rootElement.getChild("command"); //$NON-NLS-1$
            commandElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    holder.value = new Command();
                    holder.value.setType(attributes.getValue("name")); //$NON-NLS-1$
                    synchronized (commands) {
                        commands.add(holder.value);
                    }
                }
            });
            Element dataCommandElement = commandElement.getChild("data");
            dataCommandElement.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    holder.value.data = body;
                }
            });

            responseElement = rootElement.getChild("response"); //$NON-NLS-1$
            if (!neverHandleReloadCommands) {

                // Clearing these at the start of each response element means only the values from
                // the last response element in a reply remain.
                responseElement.setStartElementListener(new StartElementListener() {

                    @Override
                    public void start(Attributes attributes) {
                        errorMessage = null;
                        errorCode = 0;
                        accountDevices.clear();
                    }
                });

                Element errorCode = responseElement.getChild("error-code"); //$NON-NLS-1$
                errorCode.setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        // Text that is not a decimal integer makes parseInt throw, and that ends
                        // the parse.
                        ServiceRequest.this.errorCode = Integer.parseInt(body);
                    }
                });

                Element errorMessage = responseElement.getChild("error-message"); //$NON-NLS-1$
                errorMessage.setEndTextElementListener(new EndTextElementListener() {

                    @Override
                    public void end(String body) {
                        ServiceRequest.this.errorMessage = body;

                    }
                });

                Element userActivationsElement = responseElement.getChild("user-activations"); //$NON-NLS-1$
                Element activationElement = userActivationsElement.getChild("activation"); //$NON-NLS-1$
                // Each activation element adds a device to accountDevices; that list and userName
                // go into DeviceLimitException for codes 201 and 202.
                activationElement.setStartElementListener(new AccountDeviceParser(accountDevices));
                Element userNameElement = userActivationsElement.getChild("user-name"); //$NON-NLS-1$
                userNameElement.setTextElementListener(new TextElementListener() {

                    @Override
                    public void start(Attributes attributes) {

                    }

                    @Override
                    public void end(String body) {
                        ServiceRequest.this.userName = body;
                    }
                });
            }
        }
    }

    /**
     * Without auth, or with a null entry, only extraXml is sent; otherwise it comes after the
     * service-name and authentication elements.
     */
    public final String getAuthParams(Service entry) {
        if (includeAuth && entry != null)
            return buildAuthXml(entry, "") + extraXml;
        else
            return extraXml;
    }

    /**
     * The service name and user name are HTML-encoded, while the activation number is inserted as
     * it is. Locale.US keeps the %d client number in ASCII digits. The extraXml parameter lands
     * inside the authentication element, and getAuthParams passes "" here and appends its own
     * extraXml afterwards.
     */
    public final String buildAuthXml(Service entry, String extraXml) {
        return String.format(Locale.US,
                "<service-name>%s</service-name>"
                        + "<authentication>"
                        + "<user-name>%s</user-name>"
                        + "<activation-number>%s</activation-number>"
                        + "<client-number>%d</client-number>"
                        + "%s"
                        + "</authentication>",
                encodeHtml(entry.getName()),
                encodeHtml(entry.userName),
                entry.activationNumber,
                AppContainer.getInstance().deviceSettings.idHashCode(),
                extraXml);
    }

    /**
     * With client info, String.format fills the 13 client-info values and turns each %%s into %s,
     * so both branches return a template with the same two placeholders, type and body. Outside
     * SDK mode the version and app-version elements carry the same app version name.
     */
    public final String buildRequestTemplate() {
        String defaultServiceName = AppContainer.getInstance().deviceSettings.serviceName;
        final AppSettings.AppMode appMode = AppContainer.getInstance().getSessionManager().appMode;
        return this.clientInfoEnabled ? String.format(REQUEST_FORMAT,
                encodeHtml(appMode.isSdkMode ? AppContainer.getInstance().deviceSettings.libraryVersion : AppContainer.getInstance().deviceSettings.appVersionName),
                encodeHtml(AppContainer.getInstance().deviceSettings.appVersionName),
                encodeHtml(AppUtils.isTablet() ? "AndroidTablet" : "AndroidPhone"),
                encodeHtml(AppContainer.getInstance().deviceSettings.manufacturer),
                encodeHtml(AppContainer.getInstance().deviceSettings.model),
                encodeHtml(AppContainer.getInstance().deviceSettings.getOsVersion()),
                encodeHtml(AppContainer.getInstance().deviceSettings.prefixedId),
                encodeHtml(Language.normalizeIso(Locale.getDefault().getLanguage())),
                encodeHtml(Locale.getDefault().getCountry()),
                encodeHtml(Locale.getDefault().getVariant()),
                encodeHtml(AppContainer.getInstance().appContext.getPackageName()),
                encodeHtml(defaultServiceName),
                encodeHtml(AppContainer.getInstance().getSettings().pushId)
        )
                : "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
    }

    /**
     * Null and empty values come back unchanged, so a null is written as the text "null" when
     * String.format inserts it.
     */
    public final String encodeHtml(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = TextUtils.htmlEncode(value);
        }
        return value;
    }

    /**
     * The list is copied under the lock so that refresh runs without holding it. Only the first
     * ReloadCatalog command is removed and acted on; any others remain for later calls.
     */
    public final void handleReloadCatalog(Service entry) {
        List<Command> localCommands;
        synchronized (commands) {
            localCommands = new ArrayList<>(commands);
        }

        for (Command c : localCommands) {
            if (Command.CommandType.ReloadCatalog.equals(c.type)) {
                synchronized (commands) {
                    commands.remove(c);
                }
                UpdaterRegistry.getUpdater(entry).refresh(true);
                break;
            }
        }
    }

    /**
     * Walks only the top-level children of offlineNode. Unlike the SAX path, it takes a command's
     * data from its first child whatever that child's name, and it expects at least one child.
     * errorCode and errorMessage are not reset here, so earlier values stay when the reply has no
     * such elements.
     */
    public final void parseResponse() {
        for (XmlNode node : offlineNode.children) {
            if (node.tagName.equals("command")) {
                Command cmd = new Command();
                cmd.setType(node.attributes.get("name"));
                cmd.data = node.children.get(0).text;
                synchronized (commands){
                    commands.add(cmd);
                }
                continue;
            }
            if (node.tagName.equals("response")) {
                this.responseNode = node;

                if (responseNode.childIndexes.containsKey("error-code")) {
                    this.errorCode = Integer.parseInt(this.responseNode.getChild("error-code").text);
                }
                if (responseNode.childIndexes.containsKey("error-message")) {
                    this.errorMessage = this.responseNode.getChild("error-message").text;
                }
            }
        }

    }

    /**
     * The service's own URL wins. Otherwise the thread holds serverManager's monitor, which wait
     * requires, and waits while it is running, waking on notify or after each 60-second slice.
     * Interrupts are swallowed, so the loop ends only when isRunning turns false.
     */
    public static String getServerUrl(Service entry) {
        if (entry != null && !TextUtils.isEmpty(entry.getUrl())) {
            return entry.getUrl();

        }

        synchronized (serverManager) {
            while (serverManager.isRunning()) {
                try {
                    serverManager.wait(60 * 1000);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }

        return serverManager.getSystemProperty(serverUrls.get(serverKey));
    }

    /**
     * The order of the keys follows HashMap iteration and is unspecified.
     */
    public static String[] getServerKeys() {
        String[] keys = new String[serverUrls.size()];
        int i = 0;
        for (String key : serverUrls.keySet()) {
            keys[i++] = key;
        }
        return keys;
    }

    /**
     * sendRequest uses this to decide whether a network error should lead to a retry on a newly
     * resolved server.
     */
    public static synchronized boolean isServerReady() {
        return serverManager.isAvailable();
    }

    /**
     * The connection is only configured here; it connects on the first getResponseCode or
     * getInputStream call, with 30-second connect and read timeouts.
     */
    public static HttpURLConnection openGetConnection(String spec) throws IOException {
        URL url = new URL(spec);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setRequestMethod("GET");
        return connection;
    }

    /**
     * Returns true only when the status is 200 and the copy finishes. Any Throwable is logged and
     * gives false, and on false the target file is deleted so no partial file is left. A success
     * stamps entry.expiryDate with the current time.
     */
    public static boolean downloadFile(Service entry, String url, File f) {
        boolean result = false;
        InputStream input = null;
        HttpURLConnection connection = null;
        try {

            connection = openGetConnection(url);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                FileUtils.copyToFile(input, f.getAbsolutePath());
                result = true;
                if (entry != null)
                    entry.expiryDate = System.currentTimeMillis();
            }


        } catch (Throwable e) {
            LogRouter.broadcast.error("HttpRequestHelper", "downloadContent failed from " + url, new Object[0]);
            LogRouter.broadcast.errorThrowable("HttpRequestHelper", e);
        } finally {
            if (!result) {
                f.delete();
            }
            FileUtils.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Errors thrown while reading or parsing are logged and not rethrown, but openGetConnection
     * runs before the try, so an exception from it, such as a malformed URL, reaches the caller.
     */
    public static void parseFromUrl(String url, ContentHandler handler) throws Exception {
        HttpURLConnection connection = openGetConnection(url);
        InputStream is = null;

        try {
            is = connection.getInputStream();
            if (AppContainer.getInstance().getSettings().usesStringParsing()) {
                // readLine drops line terminators, so the lines are joined without newlines before
                // they are logged and parsed.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder builder = new StringBuilder();
                String aux = "";
                while ((aux = reader.readLine()) != null) {
                    builder.append(aux);
                }
                String xml = builder.toString();
                LogRouter.broadcast.debug("HttpRequestHelper", url + "->\n" + xml, new Object[0]);
                Xml.parse(xml, handler);
            } else {
                Xml.parse(is, Xml.Encoding.UTF_8, handler);
            }


        } catch (Exception e) {
            LogRouter.broadcast.error("HttpRequestHelper", "getContent failed from " + url, new Object[0]);
            LogRouter.broadcast.errorThrowable("HttpRequestHelper", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            connection.disconnect();
        }
    }

    /**
     * Resolves the server through getServerUrl and uses a 30-second timeout.
     */
    public void send(Service entry) throws Exception {
        sendRequest(entry, null, 30 * 1000);
    }

    public final void sendRequest(Service entry, String serverUrl, int timeout) throws Exception {
        // Tags the socket traffic of this thread so that TrafficStats attributes it to tag 1.
        TrafficStats.setThreadStatsTag(1);

        if (!AppUtils.isNetworkAvailable()) {
            throw new IOException("No network connection");
        }

        // Both checks run before any connection: a missing network gives IOException, and an
        // inactive service on an authenticated request gives IllegalArgumentException.
        if (includeAuth && entry != null && !entry.active) {
            throw new IllegalArgumentException("Service is not valid");
        }

        String requestUrl = serverUrl;
        if (TextUtils.isEmpty(serverUrl)) {
            requestUrl = getServerUrl(entry);
        }
        URL url = new URL(requestUrl);

        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) url.openConnection();

            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST"); //$NON-NLS-1$
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\""); //$NON-NLS-1$ //$NON-NLS-2$
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("User-Agent", AppContainer.getInstance().deviceSettings.userAgent); //$NON-NLS-1$

            String body;
            // Closing the writer and stream in try-with-resources completes the POST body before
            // the response is requested.
            try (OutputStream out = connection.getOutputStream(); OutputStreamWriter w = new OutputStreamWriter(out, "UTF-8")) {
                // The template still holds the two escaped placeholders, so only that request
                // element is formatted with request type and body; a literal percent sign in
                // client-info values is kept as written.
                body = buildRequestTemplate().replace("type='%s'>%s</request>", String.format("type='%s'>%s</request>", requestName, getAuthParams(entry)));
                w.write(body);
            }
            LogRouter.broadcast.debug("HttpRequestHelper", requestName + "@" + requestUrl + " [RQ]: " + body, new Object[0]);

            // The elapsed time logged for the reply runs from here, after the body is written,
            // until the whole response has been read.
            long now = System.currentTimeMillis();

            input = connection.getInputStream();
            // Only get-titles with stream parsing is parsed straight from the stream; every other
            // reply is buffered into a string so it can be logged with its timing and wc header.
            if ("get-titles".equals(requestName) && !AppContainer.getInstance().getSettings().usesStringParsing()) {
                if (useLocalParsing) {
                    offlineNode.parseStream(input);
                    parseResponse();
                } else {
                    Xml.parse(input, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                }
            } else {
                String xml;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
                    StringBuilder builder = new StringBuilder();
                    String aux = "";
                    while ((aux = reader.readLine()) != null) {
                        builder.append(aux);
                    }
                    xml = builder.toString();
                }

                LogRouter.broadcast.info("HttpRequestHelper", requestName + "@" + requestUrl + " (wc:" + String.valueOf(connection.getHeaderFields().get("wc")) + "), " + (System.currentTimeMillis() - now) + "ms, [RS]: " + xml, new Object[0]);
                if (useLocalParsing) {
                    offlineNode.parseString(xml);
                    parseResponse();
                } else {
                    Xml.parse(xml, rootElement.getContentHandler());
                }
            }


            // Any reply that parses stamps the service and sets it active. The first branch also
            // requests a reachability check; codes handled below may set active back to false.
            if (entry != null) {
                entry.expiryDate = System.currentTimeMillis();
                if (this.errorCode == 0 && (!entry.active && includeAuth)) {
                    entry.active = true;
                    AppContainer.getInstance().getBillingClient().requestReachability();
                } else {
                    entry.active = true;
                }
            }

        } catch (SocketTimeoutException | SSLException | ConnectException e) {
            // A network error is rethrown when the caller gave an explicit URL or the server
            // manager is not available; otherwise the request runs once more.
            if (!TextUtils.isEmpty(serverUrl) || !isServerReady()) {
                throw e;
            }
            LogRouter.broadcast.warn("HttpRequestHelper", "Switching server to " + serverManager.getSystemProperty(serverUrls.get(serverKey)) + ", Reason: " + e.getMessage(), new Object[0]);
            // The retry passes the address getServerUrl resolves now as an explicit serverUrl, so
            // a second network error on it is rethrown.
            sendRequest(entry, getServerUrl(entry), timeout);
        } catch (FileNotFoundException e) {
            // getInputStream raises FileNotFoundException for HTTP error statuses such as 404; the
            // status and error body are logged and the exception is rethrown.
            LogRouter.broadcast.error("HttpRequestHelper", requestName + "@" + requestUrl + " (wc:" + String.valueOf(connection.getHeaderFields().get("wc")) + "), [RS]: " + connection.getResponseCode() + "\n" + FileUtils.readFully(connection.getErrorStream()).toString(), new Object[0]);
            throw e;
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            if (connection != null)
                connection.disconnect();
        }

        // Runs after finally, so the stream is closed and the connection is released before error
        // handling or any retry.
        if (errorCode != 0) {
            LogRouter.broadcast.error("HttpRequestHelper", errorMessage + " (" + errorCode + ") on " + requestName, new Object[0]);
            if (entry != null && !entry.isDeviceAccount()) {
                // For services that are not device accounts, codes 203, 204 and 206 mark the
                // service inactive, publish a ServiceEvent and request a reachability check.
                if (errorCode == ERROR_REQUEST_INVALID || errorCode == ERROR_ASSET_INVALID || errorCode == 206) {
                    entry.active = false;
                    RxBus.instance.subject.onNext(new ServiceEvent(entry));
                    AppContainer.getInstance().getBillingClient().requestReachability();
                }
            }
            if (errorCode == ERROR_ASSET_INVALID) {
                LogRouter.broadcast.error("HttpRequestHelper", "trying new device-id, current = " + AppContainer.getInstance().deviceSettings.deviceId);
                // Code 204 with more than five device-id attempts retries after half a second, and
                // when getAttemptCount is exactly 5 it first clears storage, user data and the
                // service and switches to the default service; with five or fewer attempts the
                // error is thrown.
                if (AppContainer.getInstance().deviceSettings.idAlgorithm > 5) {
                    if (AppContainer.getInstance().deviceSettings.resolveId() == 5) {
                        AppContainer.getInstance().dataStorageHelper.clearAllTables();
                        AppContainer.getInstance().getApiClient().clearIndex();

                        StorageUtils.clearUserData();

                        if (entry != null)
                            AppContainer.getInstance().getSyncManager().removeService(entry.getName(), true);

                        // The retry then authenticates with the default service; if that is null,
                        // the retry sends only extraXml and resolves the server statically.
                        entry = AppContainer.getInstance().getSyncManager().getDefaultService();
                    }
                    Thread.sleep(500);
                    // The retry reuses this instance, so its parse replaces these fields. It uses
                    // send's 30-second timeout and server resolution rather than the original
                    // ones, and if it returns, handleReloadCatalog runs again in this call.
                    send(entry);
                } else {
                    throw new ResponseException(errorCode, errorMessage);
                }
            } else if (errorCode == 201 || errorCode == 202) {
                // Codes 201 and 202 carry the device list and user name that the user-activations
                // listeners collected.
                throw new DeviceLimitException(errorCode, errorMessage, accountDevices, userName);
            } else {
                throw new ResponseException(errorCode, errorMessage);
            }
        }

        // Reached only when errorCode is 0, or after the 204 retry has returned.
        handleReloadCatalog(entry);
    }

    /**
     * Each extra becomes an element named after its key with the HTML-encoded value, for example
     * key a and value 1 & 2 give <a>1 &amp; 2</a>; keys are not encoded, and the result replaces
     * any earlier extraXml.
     */
    public ServiceRequest setExtras(Bundle extras) {
        StringBuilder builder = new StringBuilder();

        for (String key : extras.keySet()) {
            // Formatting with %s turns a null extra into "null" and any other value into its
            // toString result, for example Integer 3 into "3".
            String value = String.format("%s", extras.get(key));
            builder.append(String.format("<%1$s>%2$s</%1$s>", key, encodeHtml(value)));
        }
        extraXml = builder.toString();

        return this;
    }
}
