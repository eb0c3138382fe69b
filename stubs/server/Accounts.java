/*
 * Server replacement, accounts group: accounts made with register-account and kept while it
 * runs, e-mail sign-in (universal-register, both steps) and sign-in by key, the devices of an
 * account (get-activations, unregister), the signed-in account's profile, e-mail settings, e-mail
 * and password edits, subscription plans and gift campaigns from the data folder (plans.txt,
 * gifts.txt). Purchases, trials, subscription changes and gift claims are refused: nothing is
 * paid here. Part of the stand-in for the app's own web services (StubServer).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer.Answer;
import server.StubServer.Refusal;
import server.StubServer.Xml;

final class Accounts {

    /** A device signed in to an account. */
    static final class Activation {
        final String activationNumber;
        final String clientNumber;
        final String clientName;
        final long createdAt;
        long lastActiveAt;

        Activation(String activationNumber, String clientNumber, String clientName) {
            this.activationNumber = activationNumber;
            this.clientNumber = clientNumber;
            this.clientName = clientName;
            this.createdAt = System.currentTimeMillis() / 1000;
            this.lastActiveAt = createdAt;
        }
    }

    /** An account made with register-account. */
    static final class Account {
        final int number;
        volatile String email;
        volatile String password;
        volatile String firstName;
        volatile String lastName;
        volatile String nickname;
        volatile String passwordChanged;
        volatile boolean promotional;
        volatile boolean newsDigest;
        final Map<String, Activation> devices = new ConcurrentHashMap<>();

        Account(int number) {
            this.number = number;
        }

        String profileJson() {
            JsonObject json = new JsonObject();
            json.addProperty("email", email);
            json.addProperty("firstName", firstName);
            json.addProperty("lastName", lastName);
            json.addProperty("nickname", nickname);
            json.addProperty("lastPasswordChangeDate", passwordChanged);
            return json.toString();
        }

        String settingsJson() {
            JsonObject json = new JsonObject();
            json.addProperty("enablePromotional", promotional);
            json.addProperty("enableNewsDigest", newsDigest);
            return json.toString();
        }

        String preferencesJson() {
            JsonObject json = new JsonObject();
            json.addProperty("EnAccountNumber", String.valueOf(number));
            json.addProperty("ProfileId", "profile-" + number);
            return json.toString();
        }
    }

    private static final Map<StubServer, Accounts> BY_SERVER = new WeakHashMap<>();

    private final StubServer server;
    /** Accounts by e-mail, lower case. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The account each client-number is signed in to. */
    private final Map<String, Account> signedIn = new ConcurrentHashMap<>();
    /** Sign-in keys (auth/ticket) to their account. */
    private final Map<String, Account> tickets = new ConcurrentHashMap<>();
    private final AtomicInteger numbers = new AtomicInteger(7000);

    private Accounts(StubServer server) {
        this.server = server;
    }

    /** The account the device (client-number) is signed in to, or null for a device account. */
    static Account signedIn(StubServer server, String clientNumber) {
        Accounts accounts;
        synchronized (BY_SERVER) {
            accounts = BY_SERVER.get(server);
        }
        return accounts == null || clientNumber == null ? null : accounts.signedIn.get(clientNumber);
    }

    static void register(StubServer server) {
        Accounts accounts = new Accounts(server);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, accounts);
        }
        server.xml("register-account", accounts::registerAccount);
        server.xml("universal-register", accounts::universalRegister);
        server.xml("register-by-key", accounts::registerByKey);
        server.xml("unregister", accounts::unregister);
        server.xml("get-activations", accounts::activations);
        server.xml("get-subscriptions-list", accounts::plans);
        server.xml("purchase-bundle", request -> {
            throw new Refusal(10, "Payment required: the bundle " + request.text("product-id") + " is not paid");
        });
        server.xml("change-user-subscription", request -> {
            throw new Refusal(10, "Payment required: the subscription can't be changed without a payment");
        });
        server.xml("process-inapp-purchases", request -> {
            throw new Refusal(10, "Payment required: no paid purchase was found");
        });
        // Nothing is ever bought here, so a user holds no bundle to cancel.
        server.xml("cancel-bundle", request -> {
            throw new Refusal(2, "No such product: " + request.text("user-product-id"));
        });
        server.xml("manage-gifted-access", request -> {
            throw new Refusal(10, "The gifted access can't be granted");
        });

        server.route("POST", "v1/accounts/current/profile", call -> {
            Account account = accounts.current(call);
            JsonObject body = object(call.json());
            String email = string(body, "email");
            if (email != null && !email.equalsIgnoreCase(account.email)) accounts.changeEmail(account, email);
            if (body.has("firstName")) account.firstName = string(body, "firstName");
            if (body.has("lastName")) account.lastName = string(body, "lastName");
            if (body.has("nickname")) account.nickname = string(body, "nickname");
            return Answer.json(account.profileJson());
        });
        server.route("POST", "v1/accounts/current/notificationsettings", call -> {
            Account account = accounts.current(call);
            JsonObject body = object(call.json());
            if (body.has("enablePromotional")) account.promotional = body.get("enablePromotional").getAsBoolean();
            if (body.has("enableNewsDigest")) account.newsDigest = body.get("enableNewsDigest").getAsBoolean();
            return Answer.json(account.settingsJson());
        });
        server.route("PUT", "v1/accounts/current/email", call -> {
            Account account = accounts.current(call);
            accounts.changeEmail(account, string(object(call.json()), "email"));
            return Answer.json(account.profileJson());
        });
        server.route("PUT", "v1/accounts/current/password", call -> {
            Account account = accounts.current(call);
            JsonObject body = object(call.json());
            String password = string(body, "password");
            if (password == null || password.isEmpty()) throw new Refusal(400, "The password is required");
            if (!password.equals(string(body, "confirmPassword"))) throw new Refusal(400, "The passwords don't match");
            account.password = password;
            account.passwordChanged = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date());
            return Answer.json(account.profileJson());
        });
        // External sign-in never succeeds here, so no account has an external system linked.
        server.route("GET", "profile/ExternalSystems", call -> {
            accounts.current(call);
            return Answer.json("[]");
        });
        // Trials are never offered here.
        server.route("GET", "v1/accounts/current/trialeligibility", call -> Answer.json("{\"eligible\":false}"));
        server.route("GET", "v1/subscriptions/trial/eligibility", call -> Answer.json(
                "{\"isEligible\":false,\"promoCode\":null,\"notEligibleReason\":\"No trial is offered\"}"));
        server.route("GET", "auth/ticket", call -> {
            Account account = accounts.current(call);
            String ticket = UUID.randomUUID().toString();
            accounts.tickets.put(ticket, account);
            return Answer.json("{\"ticket\":" + StubServer.Json.quote(ticket) + "}");
        });

        server.route("GET", "v1/gifts/campaigns/{id}/promoblock", call -> Answer.json(accounts.campaign(call.param("id"))));
        server.route("POST", "v1/gifts/campaigns/{id}/claim", call -> {
            accounts.campaign(call.param("id"));
            throw new Refusal(403, "This gift can't be claimed");
        });
    }

    // ---- accounts and sign-in ----

    private String registerAccount(StubServer.XmlRequest request) throws Refusal {
        Map<String, String> fields = request.children("authentication");
        String email = fields.get("email");
        String password = fields.get("password");
        if (email == null || email.isEmpty()) throw new Refusal(2, "The e-mail is required");
        if (password == null || password.isEmpty()) throw new Refusal(2, "The password is required");
        Account account = new Account(numbers.incrementAndGet());
        account.email = email;
        account.password = password;
        account.firstName = fields.get("first-name");
        account.lastName = fields.get("last-name");
        account.passwordChanged = "";
        if (accounts.putIfAbsent(email.toLowerCase(), account) != null) {
            throw new Refusal(8, "An account with the e-mail " + email + " already exists");
        }
        return "";
    }

    /** Step 1 (no service-name): the services the account may sign in to; step 2: the sign-in itself. */
    private String universalRegister(StubServer.XmlRequest request) throws Refusal {
        Account account = checkPassword(request.text("user-name"), request.text("user-password"));
        String serviceName = request.text("service-name");
        if (serviceName == null) {
            String name = defaultServiceName(request);
            return "<service-name" + Xml.attrs("display-service-name", displayName(name)) + ">"
                    + Xml.escape(name) + "</service-name>";
        }
        return signIn(account, request, serviceName);
    }

    private String registerByKey(StubServer.XmlRequest request) throws Refusal {
        Account account = tickets.remove(String.valueOf(request.text("ticket-key")));
        if (account == null) throw new Refusal(2, "The sign-in key is unknown or used");
        String serviceName = request.text("service-name");
        return signIn(account, request, serviceName == null ? defaultServiceName(request) : serviceName);
    }

    private Account checkPassword(String email, String password) throws Refusal {
        Account account = email == null ? null : accounts.get(email.trim().toLowerCase());
        if (account == null || !account.password.equals(password)) {
            throw new Refusal(2, "Wrong e-mail or password");
        }
        return account;
    }

    private String signIn(Account account, StubServer.XmlRequest request, String serviceName) {
        String client = request.clientNumber();
        Account before = signedIn.put(client, account);
        if (before != null) before.devices.remove(client);
        Activation activation = new Activation("A-" + UUID.randomUUID().toString().substring(0, 8), client,
                request.text("client-name"));
        account.devices.put(client, activation);
        return "<activation-number>" + activation.activationNumber + "</activation-number>"
                + "<activation-id>" + activation.activationNumber + "</activation-id>"
                + "<service-url>" + Xml.escape(server.servicesUrl()) + "</service-url>"
                + "<service-name>" + Xml.escape(serviceName) + "</service-name>"
                + "<display-service-name>" + Xml.escape(displayName(serviceName)) + "</display-service-name>"
                + "<user-name>" + Xml.escape(account.email) + "</user-name>"
                + "<user-profile><first-name>" + Xml.escape(account.firstName) + "</first-name>"
                + "<last-name>" + Xml.escape(account.lastName) + "</last-name>"
                + "<user-name>" + Xml.escape(account.email) + "</user-name>"
                + "<logon-name>" + Xml.escape(account.email) + "</logon-name>"
                + "<account-number>" + account.number + "</account-number></user-profile>";
    }

    /**
     * With an account's user-name and one of its activation numbers (manage devices) that device
     * is removed from the account; with the device's own authentication (sign-out) the device
     * leaves the account it is signed in to, and a device account just goes.
     */
    private String unregister(StubServer.XmlRequest request) throws Refusal {
        String activationNumber = request.text("activation-number");
        if (activationNumber != null && !activationNumber.isEmpty() && !"null".equals(activationNumber)) {
            Account named = accounts.get(String.valueOf(request.text("user-name")).toLowerCase());
            for (Activation device : named == null ? new Activation[0] : named.devices.values().toArray(new Activation[0])) {
                if (device.activationNumber.equals(activationNumber)) {
                    named.devices.remove(device.clientNumber);
                    signedIn.remove(device.clientNumber, named);
                    return "";
                }
            }
            throw new Refusal(2, "No such device on this account");
        }
        Account account = signedIn.remove(String.valueOf(request.clientNumber()));
        if (account != null) account.devices.remove(request.clientNumber());
        return "";
    }

    private String activations(StubServer.XmlRequest request) throws Refusal {
        Account account = signedIn.get(String.valueOf(request.clientNumber()));
        if (account == null) throw new Refusal(2, "Sign in to see your devices");
        Activation self = account.devices.get(request.clientNumber());
        if (self != null) self.lastActiveAt = System.currentTimeMillis() / 1000;
        StringBuilder out = new StringBuilder();
        for (Activation device : account.devices.values()) {
            out.append("<activation").append(Xml.attrs("activation-number", device.activationNumber,
                    "client-number", device.clientNumber, "client-name", device.clientName,
                    "last-active-at", device.lastActiveAt, "created-at", device.createdAt)).append("/>");
        }
        return out.toString();
    }

    private Account current(StubServer.Call call) throws Refusal {
        Account account = signedIn.get(String.valueOf(server.client(call)));
        if (account == null) throw new Refusal(401, "Sign in first");
        return account;
    }

    private void changeEmail(Account account, String email) throws Refusal {
        if (email == null || email.isEmpty()) throw new Refusal(400, "The e-mail is required");
        synchronized (accounts) {
            if (accounts.containsKey(email.toLowerCase())) throw new Refusal(409, "The e-mail " + email + " is taken");
            accounts.remove(account.email.toLowerCase());
            account.email = email;
            accounts.put(email.toLowerCase(), account);
        }
    }

    /** The app's own service name, as its client-info gives it. */
    private static String defaultServiceName(StubServer.XmlRequest request) {
        org.w3c.dom.NodeList names = request.request.getOwnerDocument().getElementsByTagName("default-service-name");
        return names.getLength() == 0 ? "" : names.item(0).getTextContent().trim();
    }

    private static String displayName(String serviceName) {
        return serviceName + " account";
    }

    // ---- plans and gifts (data folder) ----

    /** The subscription plans of plans.txt; a promo code offers nothing more, as no trial is given. */
    private String plans(StubServer.XmlRequest request) {
        StringBuilder out = new StringBuilder();
        for (Data.Record plan : server.data.records("plans.txt")) {
            out.append("<subscription>");
            element(out, "product-id", plan.text("product-id"));
            element(out, "subscription-name", plan.text("name"));
            element(out, "price", plan.text("price"));
            element(out, "issue-balance", plan.text("currency"));
            element(out, "additional-issue-price", plan.text("period"));
            element(out, "max-monitoring-alerts", plan.text("description"));
            element(out, "back-issues", plan.text("back-issues", ""));
            element(out, "max-auto-downloads", plan.text("auto-downloads", ""));
            element(out, "reading-map-option", "");
            element(out, "is-renewed", "0");
            element(out, "is-print-subscription", "0");
            element(out, "is-featured", plan.flag("renewable") ? "1" : "0");
            element(out, "is-popular", "0");
            out.append("</subscription>");
        }
        return out.toString();
    }

    private static void element(StringBuilder out, String name, String text) {
        out.append('<').append(name).append('>').append(Xml.escape(text)).append("</").append(name).append('>');
    }

    /** A campaign of gifts.txt as its promo block; every claim is refused, so nothing is claimed. */
    private String campaign(String id) throws Refusal {
        Data.Record gift = server.data.find("gifts.txt", "id", id);
        if (gift == null) throw new Refusal(404, "No such campaign: " + id);
        Data.Record issue = server.data.issue(gift.text("cid"), gift.text("date"));
        JsonObject json = new JsonObject();
        json.addProperty("campaignId", id);
        json.addProperty("status", gift.number("status", 40));
        JsonObject user = new JsonObject();
        user.addProperty("claimed", false);
        user.addProperty("canShare", false);
        json.add("user", user);
        JsonObject offer = new JsonObject();
        offer.addProperty("text", gift.text("text"));
        offer.addProperty("motto", gift.text("motto"));
        json.add("offer", offer);
        JsonObject colors = new JsonObject();
        colors.addProperty("background", gift.text("background"));
        colors.addProperty("text", gift.text("text-colour"));
        colors.addProperty("buttons", gift.text("buttons"));
        JsonObject theme = new JsonObject();
        theme.add("colors", colors);
        json.add("theme", theme);
        JsonObject claims = new JsonObject();
        claims.addProperty("remaining", gift.number("remaining", 0));
        json.add("claims", claims);
        if (issue != null) {
            JsonObject item = new JsonObject();
            item.addProperty("giftType", 1);
            item.addProperty("cid", gift.text("cid"));
            item.addProperty("issueKey", gift.text("cid") + gift.text("date") + "00000000001001");
            JsonObject page = new JsonObject();
            page.addProperty("width", 600);
            page.addProperty("height", 800);
            item.add("firstPage", page);
            json.add("giftItem", item);
        }
        JsonObject videoAd = new JsonObject();
        videoAd.addProperty("provider", gift.text("ad-provider", ""));
        json.add("videoAd", videoAd);
        return json.toString();
    }

    // ---- JSON helpers ----

    private static JsonObject object(JsonElement element) throws Refusal {
        if (element == null || !element.isJsonObject()) throw new Refusal(400, "A JSON object is expected");
        return element.getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
