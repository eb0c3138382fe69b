/*
 * Server replacement, radio group: an issue's radio (get-newspaper-radio: its pages and its
 * articles by section, from issues.txt and articles.txt), the client `config` (where the radio's
 * audio and the image server are), the audio itself (a short tone made for each article, no file)
 * and the images the image server gives (a solid colour an image id); and the onboarding status
 * each client keeps (GET/PUT onboarding; until it puts one, 1 once it has favourites, else 0).
 * Part of the stand-in for the app's own web services (StubServer).
 */
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Radio {

    /** The radio provider the config names; the audio route takes any. */
    static final String PROVIDER = "Tone";

    private Radio() {
    }

    static void register(StubServer server) {
        server.xml("get-newspaper-radio", request -> issue(server, request.text("cid"), request.text("issueDate")));
        server.route("GET", "config", call -> StubServer.Answer.json("{\"config\":{\"imageServer\":{\"download\":{\"url\":"
                + StubServer.Json.quote(server.filesUrl() + "images/") + "}},\"radio\":{\"baseUrl\":"
                + StubServer.Json.quote(server.filesUrl() + "audio/") + ",\"providerId\":" + StubServer.Json.quote(PROVIDER) + "}}}"));
        // {articleId}_{anything}.mp3: the tone's pitch follows the page, its length the text
        server.route("GET", "files/audio/{provider}/{file}", call -> {
            String file = call.param("file");
            int cut = file.indexOf('_');
            Data.Record article = server.data.article(cut < 0 ? file.replace(".mp3", "") : file.substring(0, cut));
            if (article == null) throw new StubServer.Refusal(404, "No audio for " + file);
            int millis = Math.min(3000, 500 + 10 * article.text("text", "").length());
            return StubServer.Answer.bytes("audio/wav", Media.tone(220 * article.number("page", 1), millis));
        });
        // onboarding status by client-number
        Map<String, Integer> onboarding = new ConcurrentHashMap<>();
        // the app reports only a skip or a cancel: a client that picked publications (favourites) has completed it
        server.route("GET", "onboarding", call -> StubServer.Answer.json("{\"status\":" + onboarding.getOrDefault(server.client(call),
                Catalog.catalogs.get(server).favourites(server.client(call)).isEmpty() ? 0 : 1) + "}"));
        server.route("PUT", "onboarding", call -> {
            onboarding.put(server.client(call), call.json().getAsJsonObject().get("status").getAsInt());
            return StubServer.Answer.json("{}");
        });
        server.route("GET", "files/images/{id}", call -> StubServer.Answer.bytes("image/png",
                Media.png(size(call.query("width"), 64), size(call.query("height"), 64), Media.colour(call.param("id")))));
        // a page of a radio issue: page-image-url + &height=&page=
        server.route("GET", "files/radio/page", call -> StubServer.Answer.bytes("image/png",
                Media.png(size(call.query("height"), 400) * 2 / 3, size(call.query("height"), 400),
                        Media.colour(call.query("cid") + call.query("date") + call.query("page")))));
    }

    private static int size(String value, int fallback) {
        try {
            return value == null ? fallback : Math.max(1, Math.min(1024, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The radio of an issue (date yyyy-MM-dd): paid titles and issues without articles are refused. */
    private static String issue(StubServer server, String cid, String issueDate) throws StubServer.Refusal {
        String date = issueDate == null ? "" : issueDate.replace("-", "");
        Data.Record publication = server.data.publication(cid);
        Data.Record issue = server.data.issue(cid, date);
        if (publication == null || issue == null) throw new StubServer.Refusal(404, "No issue " + cid + " " + issueDate);
        if (!publication.flag("free")) throw new StubServer.Refusal(402, "The radio of this issue needs a subscription");
        List<Data.Record> articles = server.data.articles(cid, date);
        if (articles.isEmpty()) throw new StubServer.Refusal(404, "No articles in " + cid + " " + issueDate);
        StringBuilder out = new StringBuilder("<issue free-play-duration=\"0\" free-articles=\"0\"/><page-image-url>")
                .append(StubServer.Xml.escape(server.filesUrl() + "radio/page?cid=" + cid + "&date=" + date))
                .append("</page-image-url><pages>");
        for (int page = 1; page <= issue.number("pages", 0); page++) {
            out.append("<page").append(StubServer.Xml.attrs("page-number", page, "page-name", page,
                    "page-width", 800, "page-height", 1200)).append("/>");
        }
        out.append("</pages><sections>");
        for (String part : issue.list("sections")) {
            String name = part.split(":")[0].trim();
            out.append("<section").append(StubServer.Xml.attrs("name", name)).append("><articles>");
            for (Data.Record article : articles) {
                if (!name.equalsIgnoreCase(article.text("section"))) continue;
                String id = article.text("id");
                out.append("<article").append(StubServer.Xml.attrs("article-id", id, "article-id-long", id,
                        "title", article.text("title"), "article-x", 0, "article-y", 0, "article-width", 800, "article-height", 600,
                        "article-audio-url", server.filesUrl() + "audio/" + PROVIDER.toLowerCase() + "/" + id + "_radio.mp3",
                        "picture-url", server.filesUrl() + "images/" + id, "user-vote", 0, "like-it-votes", 0, "hate-it-votes", 0,
                        "page-number", article.number("page", 1))).append("/>");
            }
            out.append("</articles></section>");
        }
        return out.append("</sections>").toString();
    }
}
