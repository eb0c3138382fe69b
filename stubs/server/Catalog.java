/*
 * Server replacement, catalog group: the titles feed (get-titles), the latest issues
 * (get-latest-issue-info, user/getlatestreadissues), issue dates (get-issue-dates), publication
 * search, details and mastheads (catalog/publications), favourites (mynewspapers/*, kept while the
 * server runs), article search (search/GetArticles, v2/search/suggestions) and the thumbnail and
 * masthead images (files/thumbnails, files/images/*: placeholders of one colour each), all
 * computed from publications.txt, countries.txt, categories.txt, issues.txt and articles.txt.
 * Part of the stand-in for the app's own web services (StubServer).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Catalog {

    private final StubServer server;
    private final Data data;
    /** Favourite cids of each client-number, kept while the server runs. */
    private final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();

    /** Each server's catalog: Radio's onboarding status reads a client's favourites. */
    static final Map<StubServer, Catalog> catalogs = new ConcurrentHashMap<>();

    private Catalog(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    static void register(StubServer server) {
        Catalog catalog = new Catalog(server);
        catalogs.put(server, catalog);
        server.xml("get-titles", catalog::titles);
        server.xml("get-latest-issue-info", catalog::latestIssueInfo);
        server.route("GET", "user/getlatestreadissues", call -> StubServer.Answer.json("[]"));
        server.xml("get-issue-dates", catalog::issueDates);
        server.route("GET", "catalog/publications", catalog::searchPublications);
        server.route("GET", "catalog/publications/{cid}", catalog::details);
        server.route("GET", "catalog/publications/{cid}/mastheads", catalog::mastheads);
        server.route("GET", "mynewspapers/GetMyNewspapers", catalog::myNewspapers);
        server.route("GET", "mynewspapers/AddByCid", call -> catalog.favourite(call, true));
        server.route("GET", "mynewspapers/DeleteMyNewspaper", call -> catalog.favourite(call, false));
        server.route("GET", "search/GetArticles", catalog::searchArticles);
        server.route("GET", "v2/search/suggestions", catalog::suggestions);
        server.route("GET", "files/thumbnails", catalog::thumbnail);
        // images-url's images (country flags, mastheads): a square, or the asked size
        server.route("GET", "files/images/*", call -> {
            int width = number(call.query("width"), 64);
            return StubServer.Answer.bytes("image/png", Media.png(width, number(call.query("height"), width), Media.colour(call.param("*"))));
        });
    }

    Set<String> favourites(String client) {
        return favourites.computeIfAbsent(String.valueOf(client), key -> ConcurrentHashMap.newKeySet());
    }

    /** The titles feed: one newspaper element a publication, with its country and category. */
    private String titles(StubServer.XmlRequest request) {
        Set<String> favourite = favourites(request.clientNumber());
        StringBuilder out = new StringBuilder();
        for (Data.Record publication : data.publications()) {
            String cid = publication.text("cid");
            String language = publication.text("language");
            Data.Record country = data.find("countries.txt", "iso", publication.text("country"));
            Data.Record category = data.find("categories.txt", "slug", publication.text("category"));
            out.append("<newspaper").append(StubServer.Xml.attrs(
                    "cid", cid, "parent-cid", cid, "title", publication.text("title"),
                    "media", "paper", "schedule", publication.text("schedule"),
                    "type", publication.text("type"), "slug", publication.text("slug"),
                    "language", new Locale(language).getDisplayLanguage(Locale.ENGLISH),
                    "languageISOCode", language, "countryISOCode", publication.text("country"),
                    "is-free", publication.flag("free") ? "1" : "0", "subscribed", "0",
                    "is-favorite", favourite.contains(cid.toLowerCase(Locale.US)) ? "1" : "0",
                    "reading-allowed", "1", "enable-smart", "1")).append('>');
            if (country != null) {
                out.append("<countries><country").append(StubServer.Xml.attrs(
                        "ISOCode", country.text("iso"), "name", country.text("name"))).append("/></countries>");
            }
            if (category != null) {
                out.append("<categories>").append(category(category)).append("</categories>");
            }
            out.append("</newspaper>");
        }
        out.append("<categories>");
        for (Data.Record category : data.records("categories.txt")) out.append(category(category));
        out.append("</categories>");
        return out.toString();
    }

    private static String category(Data.Record category) {
        return "<category" + StubServer.Xml.attrs("id", category.text("id"), "name", category.text("name"),
                "display-name", category.text("name"), "slug", category.text("slug"),
                "order", category.text("order", "0")) + "/>";
    }

    /** The newest issue of each asked publication (of every one when none is named). */
    private String latestIssueInfo(StubServer.XmlRequest request) {
        List<String> cids = new ArrayList<>();
        org.w3c.dom.NodeList asked = request.request.getElementsByTagName("cid");
        for (int i = 0; i < asked.getLength(); i++) cids.add(asked.item(i).getTextContent().trim());
        if (cids.isEmpty()) {
            for (Data.Record publication : data.publications()) cids.add(publication.text("cid"));
        }
        StringBuilder out = new StringBuilder("<cids>");
        for (String cid : cids) {
            Data.Record latest = latest(cid);
            if (latest == null) continue;
            out.append("<cid").append(StubServer.Xml.attrs("cid", cid, "date", dashed(latest.text("date")),
                    "activated", dashed(latest.text("date")) + " 00:00:00",
                    "layout-version", "1", "sound-disabled", "0",
                    "issue-version", latest.text("version", "1"),
                    "width", latest.text("width", "768"), "height", latest.text("height", "1024"))).append("/>");
        }
        return out.append("</cids>").toString();
    }

    /** The dates of a publication's issues before the end date (when given), newest first, at most limit. */
    private String issueDates(StubServer.XmlRequest request) throws StubServer.Refusal {
        String cid = request.text("CID");
        Data.Record publication = data.publication(cid);
        if (publication == null) throw new StubServer.Refusal(1, "Unknown publication " + cid);
        String end = request.text("end-date");
        end = end == null ? null : end.replace("-", "");
        int limit = number(request.text("limit"), Integer.MAX_VALUE);
        List<Data.Record> issues = new ArrayList<>(data.issues(cid));
        issues.sort(Comparator.comparing((Data.Record issue) -> issue.text("date")).reversed());
        StringBuilder out = new StringBuilder();
        int count = 0;
        for (Data.Record issue : issues) {
            if (end != null && issue.text("date").compareTo(end) >= 0) continue;
            if (count++ >= limit) break;
            out.append("<date").append(StubServer.Xml.attrs("cid", cid, "name", publication.text("title"),
                    "issue-number", issue.text("number"))).append('>').append(issue.text("date")).append("</date>");
        }
        return out.toString();
    }

    /** Publications whose title holds the text q, in the asked order, from offset, at most limit. */
    private StubServer.Answer searchPublications(StubServer.Call call) {
        String q = call.query("q") == null ? "" : call.query("q").toLowerCase(Locale.ROOT);
        List<Data.Record> found = new ArrayList<>();
        for (Data.Record publication : data.publications()) {
            if (publication.text("title").toLowerCase(Locale.ROOT).contains(q)) found.add(publication);
        }
        String order = String.valueOf(call.query("orderBy"));
        if (order.startsWith("name")) {
            found.sort(Comparator.comparing(publication -> publication.text("title")));
        } else if (order.startsWith("latestIssueDate")) {
            found.sort(Comparator.comparing((Data.Record publication) -> latestDate(publication.text("cid"))).reversed());
        } else {
            found.sort(Comparator.comparingInt((Data.Record publication) -> publication.number("rank", 0)).reversed());
        }
        int offset = number(call.query("offset"), 0);
        int limit = number(call.query("limit"), found.size());
        StringBuilder out = new StringBuilder("{\"items\":[");
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            Data.Record publication = found.get(i);
            String cid = publication.text("cid");
            if (i > offset) out.append(',');
            out.append("{\"id\":").append(data.publications().indexOf(publication) + 1)
                    .append(",\"cid\":").append(quote(cid)).append(",\"name\":").append(quote(publication.text("title")))
                    .append(",\"slug\":").append(quote(publication.text("slug"))).append(",\"isFree\":").append(publication.flag("free"));
            Data.Record latest = latest(cid);
            if (latest != null) {
                out.append(",\"latestIssue\":{\"id\":").append(latest.text("date")).append(",\"cid\":").append(quote(cid))
                        .append(",\"issueDate\":").append(quote(dashed(latest.text("date")) + "T00:00:00Z")).append('}');
            }
            out.append('}');
        }
        return StubServer.Answer.json(out.append("],\"totalCount\":").append(found.size()).append('}').toString());
    }

    /** A publication's description, said from its record. */
    private StubServer.Answer details(StubServer.Call call) throws StubServer.Refusal {
        Data.Record publication = publication(call);
        Data.Record country = data.find("countries.txt", "iso", publication.text("country"));
        String description = publication.text("title") + ": " + publication.text("schedule") + " "
                + publication.text("type").toLowerCase(Locale.ROOT) + " in "
                + new Locale(publication.text("language")).getDisplayLanguage(Locale.ENGLISH)
                + (country == null ? "" : " from " + country.text("name")) + ".";
        return StubServer.Answer.json("{\"cid\":" + quote(publication.text("cid")) + ",\"description\":" + quote(description) + "}");
    }

    private StubServer.Answer mastheads(StubServer.Call call) throws StubServer.Refusal {
        String cid = publication(call).text("cid");
        return StubServer.Answer.json("{\"width\":300,\"height\":80,\"colorImageId\":" + quote("masthead-" + cid)
                + ",\"whiteImageId\":" + quote("masthead-white-" + cid) + "}");
    }

    private StubServer.Answer myNewspapers(StubServer.Call call) {
        StringBuilder out = new StringBuilder("[");
        for (String cid : favourites(server.client(call))) {
            if (out.length() > 1) out.append(',');
            out.append("{\"CID\":").append(quote(cid)).append('}');
        }
        return StubServer.Answer.json(out.append(']').toString());
    }

    private StubServer.Answer favourite(StubServer.Call call, boolean add) throws StubServer.Refusal {
        String cid = call.query("cid");
        if (cid == null || data.publication(cid) == null) throw new StubServer.Refusal(404, "Unknown publication " + cid);
        Set<String> favourite = favourites(server.client(call));
        if (add) {
            favourite.add(cid.toLowerCase(Locale.US));
        } else {
            favourite.remove(cid.toLowerCase(Locale.US));
        }
        return myNewspapers(call);
    }

    /**
     * Articles whose text (SearchIn: title, author or all) holds the search text, of the asked
     * languages, newspapers and countries; newest first or by the number of hits; RowNumber on.
     */
    private StubServer.Answer searchArticles(StubServer.Call call) {
        String text = String.valueOf(call.query("SearchText")).toLowerCase(Locale.ROOT).trim();
        String in = String.valueOf(call.query("SearchIn")).toLowerCase(Locale.ROOT);
        String author = call.query("searchAuthor");
        List<Data.Record> found = new ArrayList<>();
        List<Integer> hits = new ArrayList<>();
        for (Data.Record article : data.articles()) {
            Data.Record publication = data.publication(article.text("cid"));
            if (publication == null || !listed(call.query("Newspapers"), article.text("cid"))
                    || !listed(call.query("Languages"), publication.text("language"))
                    || !listed(call.query("Countries"), publication.text("country"))) continue;
            if (author != null && !article.text("author", "").toLowerCase(Locale.ROOT).contains(author.toLowerCase(Locale.ROOT))) continue;
            String searched = in.equals("title") ? article.text("title")
                    : in.equals("author") ? article.text("author", "")
                    : article.text("title") + " " + article.text("subtitle", "") + " " + article.text("author", "") + " " + article.text("text", "");
            int count = text.isEmpty() ? 0 : occurrences(searched.toLowerCase(Locale.ROOT), text);
            if (count == 0) continue;
            found.add(article);
            hits.add(count);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) order.add(i);
        if ("Date".equalsIgnoreCase(call.query("OrderBy"))) {
            order.sort(Comparator.comparing((Integer i) -> found.get(i).text("date")).reversed());
        } else {
            order.sort(Comparator.comparing((Integer i) -> hits.get(i)).reversed());
        }
        int from = number(call.query("RowNumber"), 0);
        int size = number(call.query("PageSize"), found.size());
        StringBuilder out = new StringBuilder("{\"Items\":[");
        for (int i = from; i < Math.min(order.size(), from + size); i++) {
            if (i > from) out.append(',');
            out.append("{\"RegionId\":").append(quote(found.get(order.get(i)).text("id"))).append('}');
        }
        return StubServer.Answer.json(out.append("],\"TotalCount\":").append(found.size()).append('}').toString());
    }

    /** Titles of publications and articles that hold the text q, at most limit. */
    private StubServer.Answer suggestions(StubServer.Call call) {
        String q = String.valueOf(call.query("q")).toLowerCase(Locale.ROOT).trim();
        int limit = number(call.query("limit"), 10);
        List<String> titles = new ArrayList<>();
        for (Data.Record publication : data.publications()) titles.add(publication.text("title"));
        for (Data.Record article : data.articles()) titles.add(article.text("title"));
        StringBuilder out = new StringBuilder("[");
        int count = 0;
        for (String title : titles) {
            if (q.isEmpty() || !title.toLowerCase(Locale.ROOT).contains(q) || count++ >= limit) continue;
            out.append(count > 1 ? "," : "").append(quote(title));
        }
        return StubServer.Answer.json(out.append(']').toString());
    }

    /** A thumbnail of an issue's page (?cid=&page=&date=) or of an image (?file=), sized as asked. */
    private StubServer.Answer thumbnail(StubServer.Call call) {
        int width = number(call.query("width"), 0);
        int height = number(call.query("height"), 0);
        if (width <= 0 && height <= 0) width = 200;
        if (width <= 0) width = height * 3 / 4;
        if (height <= 0) height = width * 4 / 3;
        String name = call.query("file") != null ? call.query("file")
                : call.query("cid") + "/" + call.query("date") + "/" + call.query("page");
        return StubServer.Answer.bytes("image/png", Media.png(width, height, Media.colour(name)));
    }

    private Data.Record publication(StubServer.Call call) throws StubServer.Refusal {
        Data.Record publication = data.publication(call.param("cid"));
        if (publication == null) throw new StubServer.Refusal(404, "Unknown publication " + call.param("cid"));
        return publication;
    }

    private String latestDate(String cid) {
        Data.Record latest = latest(cid);
        return latest == null ? "" : latest.text("date");
    }

    /** True when the comma list is empty or names the value. */
    private static boolean listed(String list, String value) {
        if (list == null || list.trim().isEmpty()) return true;
        for (String item : list.split(",")) {
            if (item.trim().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static int occurrences(String text, String part) {
        int count = 0;
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) count++;
        return count;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String quote(String text) {
        return StubServer.Json.quote(text);
    }

    /** The publication's newest issue, or null when it has none. */
    Data.Record latest(String cid) {
        Data.Record latest = null;
        for (Data.Record issue : data.issues(cid)) {
            if (latest == null || issue.text("date").compareTo(latest.text("date")) > 0) latest = issue;
        }
        return latest;
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    static String dashed(String date) {
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }
}
