/*
 * Server replacement, start-up group: everything the app sends while it starts that is not the
 * catalog. Device registration and the device registry (keyed by client-number, with the profile
 * the answers carry; the Accounts group reads and changes it too), reachability (ping), the access
 * token that every JSON call carries, the current account's profile, notification settings and
 * preferences and the get-user-profile answer (with the signed-in account's kept card), the subscription state (none: nothing is paid), auto-delivery orders, the image and
 * thumbnail hosts (this server's files/), bundles, the hotspot status and the service's
 * configuration (get-config, from config.txt) and the pages it names (files/pages/). Part of the stand-in
 * for the app's own web services (StubServer).
 */
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Startup {

    /** One registered device and the account it is signed in with. */
    static final class Device {
        final String clientNumber;
        final String activationNumber;
        final String activationId;
        final long createdAt = System.currentTimeMillis() / 1000;
        long lastActiveAt = createdAt;
        String clientName;
        String serviceName = "";
        String displayServiceName;
        /** The account: android_{uuid} for a device account, the user's name once signed in (registered). */
        String userName;
        String password;
        boolean registered;
        String email;
        String firstName;
        String lastName;
        String nickname;
        String photoUrl;
        /** When the signed-in account's password was last set (the Accounts group keeps it). */
        String passwordChanged;
        String accountNumber;
        String profileId;
        boolean enablePromotional;
        boolean enableNewsDigest;
        /** The signed-in account's billing details (update-credit-card, kept by the Accounts group), by the form's field names. */
        Map<String, String> card;
        /** Auto-delivery orders: cid to item-id. */
        final Map<String, String> orders = new ConcurrentHashMap<>();

        Device(String clientNumber, String activationNumber, String activationId) {
            this.clientNumber = clientNumber;
            this.activationNumber = activationNumber;
            this.activationId = activationId;
        }
    }

    /** The devices a server knows, by client-number. */
    static final class Devices {
        final Map<String, Device> byClient = new ConcurrentHashMap<>();
        final AtomicLong numbers = new AtomicLong(100000);

        Device get(String clientNumber) {
            return clientNumber == null ? null : byClient.get(clientNumber);
        }

        /** The device of that client-number, registered anew when it is not known. */
        Device register(String clientNumber) {
            return byClient.computeIfAbsent(String.valueOf(clientNumber), client -> {
                long number = numbers.incrementAndGet();
                Device device = new Device(client, String.valueOf(number), String.valueOf(number + 500000));
                device.accountNumber = String.valueOf(number + 900000);
                device.profileId = "profile-" + device.accountNumber;
                return device;
            });
        }
    }

    private static final Map<StubServer, Devices> registries = new WeakHashMap<>();

    private Startup() {
    }

    /** The device registry of that server. */
    static synchronized Devices devices(StubServer server) {
        return registries.computeIfAbsent(server, s -> new Devices());
    }

    static void register(StubServer server) {
        Devices devices = devices(server);
        server.xml("ping", request -> "");
        server.xml("register-device", request -> {
            Device device = devices.register(request.clientNumber());
            // register-device is the device account's own sign-in: android_{uuid} and its password
            device.userName = request.text("user-name");
            device.password = request.text("user-password");
            device.registered = false;
            String serviceName = request.text("service-name");
            if (serviceName != null) device.serviceName = serviceName;
            device.clientName = request.text("client-name");
            device.lastActiveAt = System.currentTimeMillis() / 1000;
            return registration(server, device);
        });
        server.xml("get-access-token", request -> {
            // the token goes to a registered device that names its own activation
            Device device = devices.get(request.clientNumber());
            if (device == null || !device.activationNumber.equals(request.text("activation-number"))) {
                throw new StubServer.Refusal(1, "Unknown activation");
            }
            String token = UUID.randomUUID().toString();
            server.tokens.put(token, String.valueOf(request.clientNumber()));
            return "<access-token>" + token + "</access-token><expires-in>3600</expires-in>";
        });
        server.route("GET", "v1/accounts/current/profile", call -> {
            Device device = device(server, devices, call);
            return StubServer.Answer.json("{\"email\":" + StubServer.Json.quote(device.email)
                    + ",\"firstName\":" + StubServer.Json.quote(device.firstName)
                    + ",\"lastName\":" + StubServer.Json.quote(device.lastName)
                    + ",\"nickname\":" + StubServer.Json.quote(device.nickname)
                    + ",\"photoUrl\":" + StubServer.Json.quote(device.photoUrl)
                    + ",\"lastPasswordChangeDate\":" + StubServer.Json.quote(device.passwordChanged) + "}");
        });
        server.route("GET", "v1/accounts/current/notificationsettings", call -> {
            Device device = device(server, devices, call);
            return StubServer.Answer.json("{\"enablePromotional\":" + device.enablePromotional
                    + ",\"enableNewsDigest\":" + device.enableNewsDigest + "}");
        });
        server.route("GET", "v1/accounts/current/preferences", call -> {
            Device device = device(server, devices, call);
            return StubServer.Answer.json("{\"EnAccountNumber\":" + StubServer.Json.quote(device.accountNumber)
                    + ",\"ProfileId\":" + StubServer.Json.quote(device.profileId) + "}");
        });
        // the account's profile, and its number, by which the comment screen knows its own comments
        server.xml("get-user-profile", request -> {
            Device device = devices.get(request.clientNumber());
            if (device == null) throw new StubServer.Refusal(1, "Unknown device");
            return "<account-status" + StubServer.Xml.attrs("first-name", device.firstName, "last-name", device.lastName,
                    "user-name", device.userName, "logon-name", device.registered ? device.email : null,
                    "profile-photo-url", device.photoUrl) + "/>" + tag("account-number", device.accountNumber) + card(device.card);
        });
        // nothing is paid here: the device's plan is the free one, with no credits, no trial and
        // no expiry (an order needs a subscription state to go on)
        server.xml("get-user-subscription", request -> "<subscription" + StubServer.Xml.attrs("subscription-plan", "Free",
                "subscription-id", "free", "subscription-status", 0, "remaining-free-credits", 0, "balance-in-issues", 0, "trial", 0) + "/>");
        server.xml("get-subscriptions", request -> {
            Device device = devices.get(request.clientNumber());
            StringBuilder out = new StringBuilder();
            if (device != null) {
                for (Map.Entry<String, String> order : device.orders.entrySet()) {
                    Data.Record publication = server.data.publication(order.getKey());
                    if (publication == null) continue;
                    out.append("<subscription").append(StubServer.Xml.attrs("item-id", order.getValue(),
                            "cid", order.getKey(), "title", publication.text("title"),
                            "country", publication.text("country"), "language", publication.text("language"))).append("/>");
                }
            }
            return out.toString();
        });
        // auto-delivery: a free title's order is kept for the device while the server runs; a paid
        // title's is refused as a purchase is
        server.xml("create-order2", request -> {
            Device device = devices.get(request.clientNumber());
            String cid = request.text("CID");
            Data.Record publication = cid == null ? null : server.data.publication(cid);
            if (device == null || publication == null) throw new StubServer.Refusal(2, "No such device or publication");
            if (!publication.flag("free")) throw new StubServer.Refusal(10, "Payment required: " + publication.text("title") + " is delivered to subscribers only");
            device.orders.computeIfAbsent(cid, key -> String.valueOf(devices.numbers.incrementAndGet()));
            return "<status>AddOrder OK</status>";
        });
        server.xml("delete-order", request -> {
            Device device = devices.get(request.clientNumber());
            if (device == null || !device.orders.values().remove(request.text("item-id"))) throw new StubServer.Refusal(2, "No such order");
            return "<status>DeleteOrder OK</status>";
        });
        server.xml("get-images-url", request -> "<images-url>" + server.filesUrl() + "images/</images-url>");
        server.xml("get-thumbnail-urls", request ->
                "<thumbnail-urls><url>" + server.filesUrl() + "thumbnails</url></thumbnail-urls>");
        server.xml("get-bundles", request -> {
            // the offers of the data folder's bundles.txt, if it has any
            StringBuilder out = new StringBuilder("<bundles>");
            for (Data.Record bundle : server.data.records("bundles.txt")) {
                out.append("<bundle");
                for (Map.Entry<String, String> field : bundle.entrySet()) {
                    if (!field.getKey().equals("cids")) out.append(StubServer.Xml.attrs(field.getKey(), field.getValue()));
                }
                out.append("><cids>");
                for (String cid : bundle.list("cids")) {
                    // each title's latest issue, and the days it comes out (a daily every day, else its latest issue's weekday)
                    List<Data.Record> issues = server.data.issues(cid);
                    String date = issues.isEmpty() ? "" : issues.get(0).text("date");
                    String weekdays = date.isEmpty() || "daily".equals(server.data.publication(cid).text("schedule")) ? "AllDays"
                            : LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
                    out.append("<item").append(StubServer.Xml.attrs("cid", cid, "issue-date", date, "issue-weekdays", weekdays)).append("/>");
                }
                out.append("</cids></bundle>");
            }
            // every bundle of the data is on sale to every reader
            out.append("</bundles><bundle-groups>");
            for (Data.Record bundle : server.data.records("bundles.txt")) {
                out.append("<bundle-group").append(StubServer.Xml.attrs("product-id", bundle.text("product-id"))).append("/>");
            }
            return out.append("</bundle-groups>").toString();
        });
        // bundles are never sold here, so no device holds one
        server.xml("get-active-user-bundles", request -> "<user-bundles/>");
        // the service's configuration: each key and value of the data's config.txt, "{server}" being
        // this server's own address
        server.xml("get-config", request -> {
            StringBuilder out = new StringBuilder();
            for (Data.Record config : server.data.records("config.txt")) {
                for (Map.Entry<String, String> key : config.entrySet()) {
                    out.append("<string").append(StubServer.Xml.attrs("name", key.getKey())).append('>')
                            .append(StubServer.Xml.escape(key.getValue().replace("{server}", server.url()))).append("</string>");
                }
            }
            return out.toString();
        });
        // the pages the configuration names (About's privacy policy and legal): the data's pages/ files
        server.route("GET", "files/pages/{name}", call -> {
            java.io.File page = new java.io.File(server.data.folder, "pages/" + call.param("name"));
            if (!page.isFile()) throw new StubServer.Refusal(404, "No page " + call.param("name"));
            try {
                return StubServer.Answer.bytes("text/html; charset=utf-8", java.nio.file.Files.readAllBytes(page.toPath()));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        server.xml("get-hotspot-status", request ->
                "<account-status" + StubServer.Xml.attrs("hotzone-enabled", "0", "hotspot-state", "0") + "/>"
                        + "<call-interval>3600</call-interval>");
    }

    /** The answer of a registration: the device's activation, this server's address and the profile. */
    static String registration(StubServer server, Device device) {
        List<String> profile = new ArrayList<>();
        profile.add(tag("first-name", device.firstName));
        profile.add(tag("last-name", device.lastName));
        profile.add(tag("user-name", device.userName));
        profile.add(tag("logon-name", device.registered ? device.email : null));
        profile.add(tag("profile-photo-url", device.photoUrl));
        profile.add(tag("account-number", device.accountNumber));
        return tag("activation-number", device.activationNumber)
                + tag("activation-id", device.activationId)
                + tag("service-url", server.servicesUrl())
                + tag("service-name", device.serviceName)
                + tag("display-service-name", device.displayServiceName)
                + tag("user-name", device.userName)
                + "<user-profile>" + String.join("", profile) + "</user-profile>";
    }

    private static Device device(StubServer server, Devices devices, StubServer.Call call) throws StubServer.Refusal {
        Device device = devices.get(server.client(call));
        if (device == null) throw new StubServer.Refusal(401, "No device registered for this token");
        return device;
    }

    /**
     * The kept billing details as the profile's fields, which the app's billing form and an order's
     * confirmation read: the card number masked as the app masks it (its first and last four digits),
     * no security code.
     */
    private static String card(Map<String, String> card) {
        if (card == null) return "";
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> field : card.entrySet()) {
            String value = field.getValue();
            if (field.getKey().equals("card-cvv")) continue;
            if (field.getKey().equals("card-number")) value = value.substring(0, 4) + "********" + value.substring(value.length() - 4);
            out.append(tag(field.getKey(), value));
        }
        return out.toString();
    }

    private static String tag(String name, String value) {
        return value == null ? "" : "<" + name + ">" + StubServer.Xml.escape(value) + "</" + name + ">";
    }
}
