/*
 * Server replacement, catalog group: the titles feed (get-titles) and the latest issues
 * (get-latest-issue-info, user/getlatestreadissues), computed from publications.txt,
 * countries.txt, categories.txt and issues.txt. Part of the stand-in for the app's own web
 * services (StubServer).
 */
package server;

import java.util.ArrayList;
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

    private Catalog(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    static void register(StubServer server) {
        Catalog catalog = new Catalog(server);
        server.xml("get-titles", catalog::titles);
        server.xml("get-latest-issue-info", catalog::latestIssueInfo);
        server.route("GET", "user/getlatestreadissues", call -> StubServer.Answer.json("[]"));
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
