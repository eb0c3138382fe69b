/*
 * Stand-in for the app's own web services (catalog, issues, articles, accounts, radio), which
 * can't be had: a small working server on the JDK's HTTP server. XML calls are POSTed to
 * /services/ in the <nd> envelope and dispatched on <request type>; JSON calls go to /online/
 * + path with the ND-Access-Token that get-access-token gave; files and images under /files/.
 * Every answer is computed from the data folder (stubs/server/data/) and from what the app sent
 * while it runs. Purchases, trials, gifts and licence renewals are refused.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public final class StubServer {

    /** Answers an XML request with the children of its <response>. */
    public interface XmlCall {
        String answer(XmlRequest request) throws Refusal;
    }

    /** Answers a JSON, file or image request. */
    public interface HttpCall {
        Answer answer(Call call) throws Refusal;
    }

    /** An error the server gives: an error-code for XML calls, an HTTP status for the others. */
    public static final class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Data data;
    /** Every request seen, "TYPE" for XML calls and "METHOD path" for the others, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** Access tokens given by get-access-token, each to the client-number that asked. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final Map<String, XmlCall> xmlCalls = new ConcurrentHashMap<>();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public StubServer(int port, File dataFolder) throws IOException {
        data = new Data(dataFolder);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        // each group of requests registers its own calls
        Startup.register(this);
        Radio.register(this);
        Catalog.register(this);
        Accounts.register(this);
        Articles.register(this);
    }

    /** Starts a server on the port (0: a free one) with the data folder stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, new File(System.getProperty("stub.server.data", "stubs/server/data")));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server replacement listening on " + server.url());
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** server_path: where the XML calls go. */
    public String servicesUrl() {
        return url() + "services/";
    }

    /** online_services: the base of the JSON calls. */
    public String onlineUrl() {
        return url() + "online/";
    }

    /** The base of the files and images this server makes. */
    public String filesUrl() {
        return url() + "files/";
    }

    public void xml(String type, XmlCall call) {
        xmlCalls.put(type, call);
    }

    /**
     * A JSON call under /online/ (token checked), or with a "/files/" pattern a file or image call
     * (no token). Patterns match case-insensitively, segment by segment; "{name}" takes one
     * segment and a trailing "*" the rest.
     */
    public void route(String method, String pattern, HttpCall call) {
        routes.add(new Route(method, pattern, call));
    }

    /** The client-number whose token the call carries, or null when it carries none we gave. */
    public String client(Call call) {
        String token = call.header("ND-Access-Token");
        if (token == null) token = call.query.get("accessToken");
        return token == null ? null : tokens.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/services")) {
                answer = handleXml(body);
            } else {
                answer = handleRoute(exchange, path, body);
            }
        } catch (Refusal refusal) {
            answer = Answer.json(refusal.code, "{\"Message\":" + Json.quote(refusal.getMessage()) + "}");
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(answer.body.length));
        exchange.sendResponseHeaders(answer.status, head || answer.status == 204 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head && answer.status != 204) out.write(answer.body);
        }
    }

    private Answer handleXml(byte[] body) throws Refusal {
        XmlRequest request = XmlRequest.parse(body);
        log.add(request.type);
        XmlCall call = xmlCalls.get(request.type);
        String payload;
        try {
            if (call == null) throw new Refusal(100, "Unknown request " + request.type);
            payload = call.answer(request);
        } catch (Refusal refusal) {
            payload = "<error-code>" + refusal.code + "</error-code><error-message>"
                    + Xml.escape(refusal.getMessage()) + "</error-message>";
        }
        return Answer.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><nd><response>" + payload + "</response></nd>");
    }

    private Answer handleRoute(HttpExchange exchange, String rawPath, byte[] body) throws Refusal {
        String method = exchange.getRequestMethod();
        boolean online = rawPath.startsWith("/online/");
        String path = online ? rawPath.substring("/online/".length()) : rawPath.substring(1);
        Call call = new Call(method, decode(path), exchange.getRequestURI().getRawQuery(), body, exchange);
        log.add(method + " " + (online ? "" : "/") + call.path);
        String lookup = "HEAD".equals(method) ? "GET" : method;
        for (Route route : routes) {
            if (route.pattern.startsWith("files/") == online) continue;
            if (!route.method.equalsIgnoreCase(lookup)) continue;
            Map<String, String> params = route.match(call.path);
            if (params == null) continue;
            call.params.putAll(params);
            if (online && !"auth/ticket".equals(route.pattern) && client(call) == null) {
                throw new Refusal(401, "Access token missing or unknown");
            }
            return route.call.answer(call);
        }
        throw new Refusal(404, "No such resource: " + method + " " + call.path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final HttpCall call;

        Route(String method, String pattern, HttpCall call) {
            this.method = method;
            this.pattern = trim(pattern);
            this.segments = this.pattern.split("/");
            this.call = call;
        }

        Map<String, String> match(String path) {
            String[] parts = trim(path).split("/");
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].equals("*")) {
                    params.put("*", String.join("/", java.util.Arrays.copyOfRange(parts, Math.min(i, parts.length), parts.length)));
                    return params;
                }
                if (i >= parts.length) return null;
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equalsIgnoreCase(parts[i])) {
                    return null;
                }
            }
            return parts.length == segments.length ? params : null;
        }

        private static String trim(String path) {
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            return path;
        }
    }

    /** One JSON, file or image request. */
    public static final class Call {
        public final String method;
        /** The path below /online/ (or below the root for files), decoded. */
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** The pattern's {name} segments. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Call(String method, String path, String rawQuery, byte[] body, HttpExchange exchange) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.exchange = exchange;
            parseForm(rawQuery, query);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A query value, its name matched case-insensitively. */
        public String query(String name) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) return entry.getValue();
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or null when it is empty. */
        public JsonElement json() {
            String text = bodyText().trim();
            return text.isEmpty() ? null : JsonParser.parseString(text);
        }

        /** The body as an url-encoded form. */
        public Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(bodyText(), form);
            return form;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** What the server sends back. */
    public static final class Answer {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(String json) {
            return json(200, json);
        }

        public static Answer json(int status, String json) {
            return new Answer(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer xml(String xml) {
            return new Answer(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer bytes(String contentType, byte[] body) {
            return new Answer(200, contentType, body);
        }
    }

    /** One XML request: its type, its <request> element and the client-number it names. */
    public static final class XmlRequest {
        public final String type;
        public final Element request;

        private XmlRequest(String type, Element request) {
            this.type = type;
            this.request = request;
        }

        static XmlRequest parse(byte[] body) throws Refusal {
            try {
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(body));
                NodeList requests = document.getElementsByTagName("request");
                if (requests.getLength() == 0) throw new Refusal(400, "No request");
                Element request = (Element) requests.item(0);
                return new XmlRequest(request.getAttribute("type"), request);
            } catch (Refusal refusal) {
                throw refusal;
            } catch (Exception e) {
                throw new Refusal(400, "Malformed request: " + e.getMessage());
            }
        }

        /** The text of the first element of that name below <request>, or null. */
        public String text(String tag) {
            NodeList nodes = request.getElementsByTagName(tag);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
        }

        /** The texts of every element of that name below <request>. */
        public List<String> texts(String tag) {
            List<String> texts = new ArrayList<>();
            NodeList nodes = request.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) texts.add(nodes.item(i).getTextContent().trim());
            return texts;
        }

        /** The child elements of the first element of that name (e.g. the form fields under authentication). */
        public Map<String, String> children(String tag) {
            Map<String, String> children = new LinkedHashMap<>();
            NodeList nodes = request.getElementsByTagName(tag);
            if (nodes.getLength() == 0) return children;
            for (Node child = nodes.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) children.put(child.getNodeName(), child.getTextContent().trim());
            }
            return children;
        }

        /** The client-number of the authentication block: what tells devices apart. */
        public String clientNumber() {
            return text("client-number");
        }
    }

    /** XML text escaping. */
    public static final class Xml {
        public static String escape(String text) {
            if (text == null) return "";
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&apos;");
        }

        /** name='value' pairs for an element's attributes, nulls left out. */
        public static String attrs(Object... namesAndValues) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                if (namesAndValues[i + 1] == null) continue;
                out.append(' ').append(namesAndValues[i]).append("=\"")
                        .append(escape(String.valueOf(namesAndValues[i + 1]))).append('"');
            }
            return out.toString();
        }
    }

    /** JSON text helpers. */
    public static final class Json {
        public static String quote(String text) {
            return text == null ? "null" : new com.google.gson.JsonPrimitive(text).toString();
        }
    }
}
