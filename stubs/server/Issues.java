/*
 * Server replacement, issues group: ordering an issue (get-issues), the library messages that
 * deliver it (get-messages, delete-messages), its activation answer (ActivationResponse) and the
 * files that answer lists (pages, small pages, zooms and the layout with the articles' text), all
 * made from the data folder; page images are solid placeholder images. A free publication's issue
 * is delivered; a paid one is refused as unpaid, with the data's plans as the store products
 * offered for it, at the title's own issue price; every licence renewal is refused. An order's
 * library-card lookup (none linked) and an issue's analytics profiles (none). Part of the
 * stand-in for the app's own web services (StubServer).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Issues {

    /** Page size of every issue, and the zoom tiles' size the reader cuts pages into. */
    static final int PAGE_WIDTH = 600, PAGE_HEIGHT = 800, TILE = 200;
    /** How long a delivered issue may be read (unless its data names the end of its licence). */
    static final long LICENCE_MILLIS = 30L * 24 * 3600 * 1000;

    private final StubServer server;
    /** The undeleted delivery messages of each client-number: message id to issue id. */
    private final Map<String, Map<Long, String>> messages = new ConcurrentHashMap<>();
    /** The issues delivered to each client-number, with the time of delivery. */
    private final Map<String, Map<String, Long>> delivered = new ConcurrentHashMap<>();
    private final AtomicLong messageIds = new AtomicLong(1000);

    private Issues(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Issues issues = new Issues(server);
        server.xml("get-issues", issues::order);
        server.xml("get-messages", issues::messages);
        server.xml("delete-messages", request -> {
            Map<Long, String> own = issues.messages.get(String.valueOf(request.clientNumber()));
            for (String id : request.texts("message-id")) {
                if (own != null) own.remove(Long.parseLong(id));
            }
            return "";
        });
        server.xml("renew-download-license", request -> {
            throw new StubServer.Refusal(110, "The licence of this issue can't be renewed.");
        });
        // the reader's library card with which an order may go through a library: none is linked here
        server.route("GET", "user/library/profile", call -> StubServer.Answer.json("{\"externalId\":null,\"provider\":null}"));
        // the analytics profiles of an issue of the data: the data names no tracker for any issue
        server.route("GET", "v1/analyticprofiles/issues/{cid}/{date}", call -> {
            if (server.data.issue(call.param("cid"), call.param("date")) == null) {
                throw new StubServer.Refusal(404, "No issue of " + call.param("cid") + " on " + call.param("date"));
            }
            return StubServer.Answer.json("[]");
        });
        server.route("GET", "files/activation", issues::activation);
        server.route("GET", "files/issues/{issue}/{kind}", issues::file);
    }

    /** The issue id the app reads: cid, yyyyMMdd, six zeros, the two-digit version, four zeros. */
    static String issueId(Data.Record issue) {
        return issue.text("cid") + issue.text("date") + "000000"
                + String.format(Locale.US, "%02d", issue.number("version", 1)) + "0000";
    }

    private Data.Record issueById(String id) {
        if (id == null || id.length() < 12) return null;
        Data.Record issue = server.data.issue(id.substring(0, 4), id.substring(4, 12));
        return issue != null && issueId(issue).equals(id) ? issue : null;
    }

    /** get-issues: a free publication's issue is delivered (result 0); a paid one is unpaid (result 10). */
    private String order(StubServer.XmlRequest request) throws StubServer.Refusal {
        String cid = request.text("CID");
        // yyyyMMdd, or yyyy-MM-dd as the payment's own get-issues sends it (IssueRepository)
        String date = String.valueOf(request.text("issueDate")).replace("-", "");
        Data.Record publication = server.data.publication(cid);
        Data.Record issue = server.data.issue(cid, date);
        if (publication == null || issue == null) {
            throw new StubServer.Refusal(150, "No issue of " + cid + " on " + date);
        }
        String attrs = StubServer.Xml.attrs("cid", cid, "date", date);
        if (!publication.flag("free")) {
            // the data's plans are offered as the store products that would unlock it
            StringBuilder products = new StringBuilder("<products>");
            for (Data.Record plan : server.data.records("plans.txt")) {
                products.append("<product-id").append(StubServer.Xml.attrs("product-name", plan.text("product-id"),
                        "sku", plan.text("product-id"), "is-subscription", "1", "is-renewable", plan.flag("renewable") ? "1" : "0")).append("/>");
            }
            // the title's own issue price, in its currency (publications.txt)
            String price = publication.text("issue-price"), currency = publication.text("currency");
            return "<issue result=\"10\"" + attrs + StubServer.Xml.attrs("price", price,
                    "price-formatted", java.util.Currency.getInstance(currency).getSymbol(java.util.Locale.US) + price,
                    "currency", currency, "message", publication.text("title") + " is not paid for") + "/>" + products + "</products>";
        }
        String client = String.valueOf(request.clientNumber());
        String id = issueId(issue);
        // an issue delivered once is not queued again
        if (delivered.computeIfAbsent(client, key -> new ConcurrentHashMap<>()).putIfAbsent(id, System.currentTimeMillis()) == null
                && !"1".equals(request.text("skip-message-queue"))) {
            messages.computeIfAbsent(client, key -> new ConcurrentHashMap<>()).put(messageIds.incrementAndGet(), id);
        }
        return "<issue result=\"0\"" + attrs + "/>";
    }

    /** get-messages: one "newspaper" message for each delivered issue not yet deleted. */
    private String messages(StubServer.XmlRequest request) {
        String client = String.valueOf(request.clientNumber());
        SimpleDateFormat sent = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        StringBuilder out = new StringBuilder();
        for (Map.Entry<Long, String> message : new java.util.TreeMap<>(messages.getOrDefault(client, Map.of())).entrySet()) {
            Data.Record issue = issueById(message.getValue());
            if (issue == null) continue;
            Data.Record publication = server.data.publication(issue.text("cid"));
            long deliveredAt = delivered.get(client).get(message.getValue());
            out.append("<message").append(StubServer.Xml.attrs("type", "newspaper", "id", message.getKey(),
                            "sent-time", sent.format(new Date(deliveredAt)))).append('>')
                    .append("<issue-id>").append(message.getValue()).append("</issue-id>")
                    .append("<title>").append(StubServer.Xml.escape(publication.text("title"))).append("</title>")
                    .append("<pages>").append(issue.number("pages", 1)).append("</pages>")
                    .append("<country>").append(publication.text("country")).append("</country>")
                    .append("<language>").append(publication.text("language")).append("</language>")
                    .append("<enable-smart>true</enable-smart>")
                    .append("<get-license-url3>").append(StubServer.Xml.escape(activationUrl(client, message.getValue())))
                    .append("</get-license-url3>")
                    .append("<expiration-date>")
                    .append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry(issue, deliveredAt)))
                    .append("</expiration-date></message>");
        }
        return out.toString();
    }

    /**
     * Where the app fetches an issue's activation. The app appends its own parameters after a "&"
     * (client version, client number, "optionalParameters=true||…"); the JDK's HTTP server refuses
     * a request line holding "|", so the URL names the client itself and ends in "#": what the app
     * appends stays a fragment, which is never sent.
     */
    private String activationUrl(String client, String issueId) {
        return server.filesUrl() + "activation?issue=" + issueId + "&client=" + client + "#";
    }

    /** The end of an issue's licence: the date its data names, or a licence period after delivery. */
    private static Date expiry(Data.Record issue, long deliveredAt) {
        String until = issue.text("licence-until");
        if (until != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(until);
            } catch (java.text.ParseException e) {
                throw new IllegalStateException("Bad licence-until " + until, e);
            }
        }
        return new Date(deliveredAt + LICENCE_MILLIS);
    }

    /** The activation answer of a delivered issue: its licence, its pages and the URLs of its files. */
    private StubServer.Answer activation(StubServer.Call call) {
        String id = call.query("issue");
        Data.Record issue = issueById(id);
        Map<String, Long> own = delivered.get(call.query("client"));
        Long deliveredAt = own == null ? null : own.get(id);
        String ns = "<ActivationResponse xmlns=\"http://tempuri.org/\">";
        if (issue == null || deliveredAt == null) {
            return StubServer.Answer.xml(ns + "<StatusCode>ActivationFailed</StatusCode></ActivationResponse>");
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        String files = server.filesUrl() + "issues/" + id + "/";
        StringBuilder pages = new StringBuilder();
        for (int page = 1; page <= issue.number("pages", 1); page++) {
            pages.append("<Page").append(StubServer.Xml.attrs("PageNumber", page, "PageName", page,
                    "Section", section(issue, page), "W", PAGE_WIDTH, "H", PAGE_HEIGHT, "ZoomScales", "100")).append("/>");
        }
        return StubServer.Answer.xml(ns
                + "<StatusCode>OK</StatusCode>"
                + "<Issue>" + id + "</Issue>"
                + "<EncryptionType>0</EncryptionType>"
                + "<ExpirationTime>" + time.format(expiry(issue, deliveredAt)) + "</ExpirationTime>"
                + "<LayoutVersion>" + issue.number("version", 1) + "</LayoutVersion>"
                + "<ExpungeVersion>0</ExpungeVersion>"
                + "<DocumentOptions><ScreenshotProtectionLevel>0</ScreenshotProtectionLevel><EnableTTS>true</EnableTTS></DocumentOptions>"
                + "<DocumentInfo><IsRightToLeft>false</IsRightToLeft><Pages>" + pages + "</Pages></DocumentInfo>"
                + "<ThumbnailUrlsByWidth><Url>" + files + "pages</Url></ThumbnailUrlsByWidth>"
                + "<ThumbnailUrlsByHeight><Url>" + files + "small_pages</Url></ThumbnailUrlsByHeight>"
                + "<ZoomUrls><Url>" + files + "zooms</Url></ZoomUrls>"
                + "<SmartLayoutUrls><Url>" + files + "layout</Url></SmartLayoutUrls>"
                + "</ActivationResponse>");
    }

    /** The section a page belongs to, from the issue's "name:first-last" list. */
    static String section(Data.Record issue, int page) {
        for (String section : issue.list("sections")) {
            String[] nameAndPages = section.split(":");
            String[] range = nameAndPages[1].split("-");
            int first = Integer.parseInt(range[0].trim());
            int last = Integer.parseInt(range[range.length - 1].trim());
            if (page >= first && page <= last) return nameAndPages[0].trim();
        }
        return "";
    }

    /** One of an issue's files, made when asked: only an issue that was delivered has them. */
    private StubServer.Answer file(StubServer.Call call) throws StubServer.Refusal {
        String id = call.param("issue");
        Data.Record issue = issueById(id);
        boolean wasDelivered = false;
        for (Map<String, Long> own : delivered.values()) wasDelivered |= own.containsKey(id);
        if (issue == null || !wasDelivered) throw new StubServer.Refusal(404, "No such issue " + id);
        String kind = call.param("kind");
        int pageCount = issue.number("pages", 1);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int page = 1; page <= pageCount; page++) {
            int rgb = Media.colour(id + "/" + page);
            switch (kind) {
                case "pages":
                    entries.put("p" + page + "_bg.jpg", Media.png(PAGE_WIDTH, PAGE_HEIGHT, rgb));
                    break;
                case "small_pages":
                    entries.put("p" + page + "_bg.jpg", Media.png(PAGE_WIDTH / 4, PAGE_HEIGHT / 4, rgb));
                    break;
                case "zooms":
                    for (int top = 0; top < PAGE_HEIGHT; top += TILE) {
                        for (int left = 0; left < PAGE_WIDTH; left += TILE) {
                            entries.put("p" + page + "_l" + left + "_t" + top + "_r" + (left + TILE) + "_b" + (top + TILE) + ".png",
                                    Media.png(TILE, TILE, rgb));
                        }
                    }
                    break;
                case "layout":
                    break;
                default:
                    throw new StubServer.Refusal(404, "No such file " + kind);
            }
        }
        if (kind.equals("layout")) layout(issue, id, entries);
        return StubServer.Answer.bytes("application/zip", Media.zip(entries));
    }

    /** An article's region GUID in the layout (the app's parser reads AID as a UUID), made from its id. */
    static String regionGuid(String articleId) {
        return java.util.UUID.nameUUIDFromBytes(articleId.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
    }

    /**
     * layout.xml as the app's layout parser reads it: the issue, its pages with their sections,
     * and on each page its articles (ids, title, subtitle, author, box, text file); each article's
     * text is a file of the zip, a paragraph a line.
     */
    private void layout(Data.Record issue, String id, Map<String, byte[]> entries) {
        Data.Record publication = server.data.publication(issue.text("cid"));
        List<Data.Record> articles = server.data.articles(issue.text("cid"), issue.text("date"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><issue")
                .append(StubServer.Xml.attrs("ID", id, "title", publication.text("title"),
                        "language", publication.text("language"), "version", issue.number("version", 1))).append('>');
        for (int page = 1; page <= issue.number("pages", 1); page++) {
            xml.append("<page").append(StubServer.Xml.attrs("number", page, "name", page, "section", section(issue, page),
                    "rect", "0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT, "zoom_scales", "100")).append('>');
            List<Data.Record> onPage = new ArrayList<>();
            for (Data.Record article : articles) {
                if (article.number("page", 0) == page) onPage.add(article);
            }
            int height = PAGE_HEIGHT / Math.max(1, onPage.size());
            for (int i = 0; i < onPage.size(); i++) {
                Data.Record article = onPage.get(i);
                String file = "articles/" + article.text("id") + ".txt";
                entries.put(file, article.text("text", "").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                xml.append("<article").append(StubServer.Xml.attrs("AID", regionGuid(article.text("id")), "region-id", article.text("id"),
                                "article-key", article.text("id"))).append('>')
                        .append("<title>").append(StubServer.Xml.escape(article.text("title"))).append("</title>")
                        .append("<subtitle>").append(StubServer.Xml.escape(article.text("subtitle"))).append("</subtitle>")
                        .append("<byline>").append(StubServer.Xml.escape(article.text("author"))).append("</byline>")
                        .append("<rect>0 ").append(i * height).append(' ').append(PAGE_WIDTH).append(' ').append(height).append("</rect>")
                        .append("<text").append(StubServer.Xml.attrs("file", file)).append("/></article>");
            }
            xml.append("</page>");
        }
        xml.append("</issue>");
        Map<String, byte[]> all = new LinkedHashMap<>();
        all.put("layout.xml", xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        all.putAll(entries);
        entries.clear();
        entries.putAll(all);
    }
}
