/*
 * Server replacement, accounts group: accounts made with register-account and kept while it
 * runs, e-mail sign-in (universal-register, both steps) and sign-in by key, the devices of an
 * account (get-activations, unregister), edits of the signed-in account's profile, e-mail
 * settings, e-mail and password, its billing details (update-credit-card) (the devices of Startup's registry carry the account's profile,
 * which the start-up calls answer), subscription plans and gift campaigns from the data folder
 * (plans.txt, gifts.txt). Purchases, trials, subscription changes, bundle cancels and gift claims
 * are refused: nothing is paid here. Part of the stand-in for the app's own web services
 * (StubServer).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer.Answer;
import server.StubServer.Refusal;
import server.StubServer.Xml;

final class Accounts {

    /** An account made with register-account; the devices signed in to it carry its profile. */
    static final class Account {
        final String number;
        final String profileId;
        volatile String email;
        volatile String password;
        volatile String firstName;
        volatile String lastName;
        volatile String nickname;
        /** When the password was last set: made with the account, changed by the user. */
        volatile String passwordChanged = now();
        volatile boolean promotional;
        volatile boolean newsDigest;
        /** The billing details last sent with update-credit-card, by the form's field names. */
        volatile Map<String, String> card;
        /** The client-numbers of the devices signed in to it. */
        final Set<String> clients = ConcurrentHashMap.newKeySet();

        Account(int number) {
            this.number = String.valueOf(number);
            this.profileId = "profile-" + number;
        }
    }

    private final StubServer server;
    private final Startup.Devices devices;
    /** Accounts by e-mail, lower case. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The account each client-number is signed in to. */
    private final Map<String, Account> signedIn = new ConcurrentHashMap<>();
    /** A device's own account and profile numbers, kept while it is signed in to an account. */
    private final Map<String, String[]> ownNumbers = new ConcurrentHashMap<>();
    /** Sign-in keys (auth/ticket) to their account. */
    private final Map<String, Account> tickets = new ConcurrentHashMap<>();
    private final AtomicInteger numbers = new AtomicInteger(7000);

    private Accounts(StubServer server) {
        this.server = server;
        this.devices = Startup.devices(server);
    }

    static void register(StubServer server) {
        Accounts accounts = new Accounts(server);
        server.xml("register-account", accounts::registerAccount);
        server.xml("universal-register", accounts::universalRegister);
        server.xml("register-by-key", accounts::registerByKey);
        server.xml("unregister", accounts::unregister);
        server.xml("get-activations", accounts::activations);
        server.xml("get-subscriptions-list", accounts::plans);
        server.xml("update-credit-card", accounts::updateCard);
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
            accounts.share(account);
            return Answer.json("{}");
        });
        server.route("POST", "v1/accounts/current/notificationsettings", call -> {
            Account account = accounts.current(call);
            JsonObject body = object(call.json());
            if (body.has("enablePromotional")) account.promotional = body.get("enablePromotional").getAsBoolean();
            if (body.has("enableNewsDigest")) account.newsDigest = body.get("enableNewsDigest").getAsBoolean();
            accounts.share(account);
            return Answer.json("{}");
        });
        server.route("PUT", "v1/accounts/current/email", call -> {
            Account account = accounts.current(call);
            accounts.changeEmail(account, string(object(call.json()), "email"));
            accounts.share(account);
            return Answer.json("{}");
        });
        server.route("PUT", "v1/accounts/current/password", call -> {
            Account account = accounts.current(call);
            JsonObject body = object(call.json());
            // The change-password form sends the current password as "password" and the new one
            // as "confirmPassword" (ProfileUpdatePresenter.updateAccount).
            if (!account.password.equals(string(body, "password"))) throw new Refusal(403, "The current password is wrong");
            String password = string(body, "confirmPassword");
            if (password == null || password.isEmpty()) throw new Refusal(400, "The new password is required");
            account.password = password;
            account.passwordChanged = now();
            accounts.share(account);
            return Answer.json("{}");
        });
        // External sign-in never succeeds here, so no account has an external system linked.
        server.route("GET", "profile/ExternalSystems", call -> {
            accounts.current(call);
            return Answer.json("[]");
        });
        // Trials are never offered here (the reason is a number to the app; nothing reads it).
        server.route("GET", "v1/subscriptions/trial/eligibility", call -> Answer.json(
                "{\"isEligible\":false,\"promoCode\":null,\"notEligibleReason\":1}"));
        server.route("GET", "auth/ticket", call -> {
            Account account = accounts.current(call);
            String ticket = UUID.randomUUID().toString();
            accounts.tickets.put(ticket, account);
            return Answer.json("{\"ticket\":" + StubServer.Json.quote(ticket) + "}");
        });

        // The outside sign-in systems of signin.txt, for the sign-in screen and the account's connections.
        server.route("GET", "v1/clientconfig", call -> {
            StringBuilder systems = new StringBuilder();
            for (Data.Record system : server.data.records("signin.txt")) {
                systems.append(systems.length() == 0 ? "" : ",").append("{\"name\":").append(StubServer.Json.quote(system.text("name")))
                        .append(",\"isPrimary\":").append(system.flag("primary")).append('}');
            }
            String list = "{\"externalSystems\":[" + systems + "]}";
            return Answer.json("{\"ui\":{\"signIn\":" + list + ",\"manageAccount\":" + list + "}}");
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
        account.firstName = fields.getOrDefault("first-name", "");
        account.lastName = fields.getOrDefault("last-name", "");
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
            return "<service-name" + Xml.attrs("display-service-name", name) + ">" + Xml.escape(name) + "</service-name>";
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
        String client = String.valueOf(request.clientNumber());
        Startup.Device device = devices.register(client);
        signOut(client);
        ownNumbers.put(client, new String[]{device.accountNumber, device.profileId});
        signedIn.put(client, account);
        account.clients.add(client);
        device.registered = true;
        device.serviceName = serviceName;
        device.displayServiceName = serviceName;
        device.clientName = request.text("client-name");
        device.password = account.password;
        device.lastActiveAt = System.currentTimeMillis() / 1000;
        share(account);
        return Startup.registration(server, device);
    }

    /** The device leaves the account it is signed in to and is a device account again. */
    private void signOut(String client) {
        Account account = signedIn.remove(client);
        Startup.Device device = devices.get(client);
        if (account == null || device == null) return;
        account.clients.remove(client);
        String[] own = ownNumbers.remove(client);
        device.registered = false;
        device.email = device.firstName = device.lastName = device.nickname = device.passwordChanged = null;
        device.enablePromotional = device.enableNewsDigest = false;
        device.card = null;
        device.accountNumber = own[0];
        device.profileId = own[1];
    }

    /** Copies the account's profile onto each device signed in to it, where the start-up calls read it. */
    private void share(Account account) {
        for (String client : account.clients) {
            Startup.Device device = devices.get(client);
            if (device == null) continue;
            device.userName = account.email;
            device.email = account.email;
            device.firstName = account.firstName;
            device.lastName = account.lastName;
            device.nickname = account.nickname;
            device.passwordChanged = account.passwordChanged;
            device.enablePromotional = account.promotional;
            device.enableNewsDigest = account.newsDigest;
            device.accountNumber = account.number;
            device.profileId = account.profileId;
            device.card = account.card;
        }
    }

    /**
     * With an account's user-name and one of its devices' activation numbers (manage devices) that
     * device is signed out of the account; with the device's own authentication (sign-out) the
     * device leaves the account it is signed in to, and a device account just goes.
     */
    private String unregister(StubServer.XmlRequest request) throws Refusal {
        String activationNumber = request.text("activation-number");
        if (activationNumber != null && !activationNumber.isEmpty() && !"null".equals(activationNumber)) {
            Account named = accounts.get(String.valueOf(request.text("user-name")).toLowerCase());
            for (String client : named == null ? new HashSet<String>() : new HashSet<>(named.clients)) {
                Startup.Device device = devices.get(client);
                if (device != null && device.activationNumber.equals(activationNumber)) {
                    signOut(client);
                    return "";
                }
            }
            if (named != null) throw new Refusal(2, "No such device on this account");
        }
        signOut(String.valueOf(request.clientNumber()));
        return "";
    }

    private String activations(StubServer.XmlRequest request) throws Refusal {
        Account account = signedIn.get(String.valueOf(request.clientNumber()));
        if (account == null) throw new Refusal(2, "Sign in to see your devices");
        StringBuilder out = new StringBuilder();
        for (String client : account.clients) {
            Startup.Device device = devices.get(client);
            if (device == null) continue;
            out.append("<activation").append(Xml.attrs("activation-number", device.activationNumber,
                    "client-number", device.clientNumber, "client-name", device.clientName,
                    "last-active-at", device.lastActiveAt, "created-at", device.createdAt)).append("/>");
        }
        return out.toString();
    }

    /**
     * Keeps the billing details for the account the device is signed in to; a card number that
     * is not one is refused (error 606, which the billing form shows), and so is a device account.
     * Keeping them buys nothing: purchases stay refused.
     */
    private String updateCard(StubServer.XmlRequest request) {
        Account account = signedIn.get(String.valueOf(request.clientNumber()));
        Map<String, String> card = request.children("authentication");
        for (String device : new String[]{"device-username", "carrier-id", "client-number", "activation-number"}) card.remove(device);
        String refusal = account == null ? "Sign in to save your billing details"
                : !String.valueOf(card.get("card-number")).matches("[0-9#*-]{12,19}") ? "The card number is not valid" : null;
        if (refusal != null) {
            return "<status>Refused</status><errors><error code=\"606\">" + Xml.escape(refusal) + "</error></errors>";
        }
        account.card = card;
        share(account);
        return "<status>OK</status><errors/>";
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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    /** The app's own service name, as its client-info gives it. */
    private static String defaultServiceName(StubServer.XmlRequest request) {
        NodeList names = request.request.getOwnerDocument().getElementsByTagName("default-service-name");
        return names.getLength() == 0 ? "" : names.item(0).getTextContent().trim();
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
        if (gift.text("motto") != null) offer.addProperty("motto", gift.text("motto"));
        json.add("offer", offer);
        JsonObject colors = new JsonObject();
        colors.addProperty("background", gift.text("background"));
        if (gift.text("text-colour") != null) colors.addProperty("text", gift.text("text-colour"));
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
            page.addProperty("width", Issues.PAGE_WIDTH);
            page.addProperty("height", Issues.PAGE_HEIGHT);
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
