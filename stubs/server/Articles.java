/*
 * Server replacement, articles group: the home feed, the latest-news and category feeds, article
 * bodies and info, similar articles, article votes, comment threads (post, reply, edit, delete,
 * votes on posts, abuse reports), share links, read later and the reader's collections. Part of the stand-in
 * for the app's own web services (StubServer). Articles come from the data folder
 * (articles.txt, publications.txt, categories.txt, comments.txt); what the app sends is kept while
 * it runs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Articles {

    /** One comment as posted. */
    static final class Post {
        String id;
        String parent;
        String client;
        /** The name of a comment from the data folder, whose reader has no device here. */
        String author;
        String text;
        long time;
        boolean deleted;
        final List<JsonObject> artifacts = new ArrayList<>();
        final Map<String, Integer> votes = new ConcurrentHashMap<>();
        final Set<String> reports = Collections.synchronizedSet(new LinkedHashSet<>());
    }

    /** One of a reader's collections; the articles in the order they were put in. */
    static final class Shelf {
        String id;
        String name;
        boolean isPublic;
        int type;
        final Set<String> articles = Collections.synchronizedSet(new LinkedHashSet<>());
    }

    private final StubServer server;
    private final AtomicInteger ids = new AtomicInteger();
    /** Article id → client → vote (1 or -1). */
    private final Map<String, Map<String, Integer>> votes = new ConcurrentHashMap<>();
    /** Article id → its posts, in posting order. */
    private final Map<String, List<Post>> threads = new ConcurrentHashMap<>();
    /** Client → its collections by id, read later first. */
    private final Map<String, Map<String, Shelf>> shelves = new ConcurrentHashMap<>();
    /** Attachments sent before the comment that carries them, by artifact id. */
    private final Map<String, JsonObject> artifacts = new ConcurrentHashMap<>();
    /** Client → the home feed token it stored. */
    private final Map<String, String> homeTokens = new ConcurrentHashMap<>();

    private Articles(StubServer server) {
        this.server = server;
        for (Data.Record record : server.data.records("comments.txt")) {
            Post post = new Post();
            post.id = "c" + ids.incrementAndGet();
            post.parent = "0";
            // the author's account number: a reader with no device here
            post.client = record.text("account");
            post.author = record.text("author");
            post.text = record.text("text");
            post.time = java.time.Instant.parse(record.text("time")).toEpochMilli();
            threads.computeIfAbsent(record.text("article"), key -> Collections.synchronizedList(new ArrayList<>())).add(post);
        }
    }

    static void register(StubServer server) {
        Articles articles = new Articles(server);
        // feeds: lists of {id, type} that the app completes through articles/GetItems
        server.route("GET", "v1/homefeed/items", articles::homeFeed);
        server.route("GET", "v1/homefeed/token", call -> ok("{\"token\":" + StubServer.Json.quote(articles.homeTokens.get(server.client(call))) + "}"));
        server.route("PUT", "v1/homefeed/token", call -> {
            articles.homeTokens.put(server.client(call), call.json().getAsJsonObject().get("token").getAsString());
            return ok("{}");
        });
        server.route("GET", "v1/publications/feed/latest-news", call -> articles.latestNews(call));
        server.route("GET", "v1/categories/{id}/feed/items", call -> articles.category(call));
        server.route("GET", "v1/categories/{id}/locales/{locale}/feed/items", call -> articles.category(call));
        server.route("GET", "articles/{id}/similars", articles::similars);
        // article bodies
        server.route("GET", "articles/GetItems", articles::items);
        server.route("GET", "articles/GetArticleInfo", call -> ok(articles.article(articles.find(call.query("articleId")), server.client(call)).toString()));
        // article votes
        server.route("GET", "articles/Vote", articles::vote);
        server.route("GET", "social/get", call -> ok(articles.voteCounts(articles.find(call.query("id")).text("id"), server.client(call)).toString()));
        // comments
        server.route("GET", "articlecomments/GetArticleThread", call -> {
            JsonObject proxied = new JsonObject();
            proxied.addProperty("Status", "success");
            proxied.add("Data", articles.thread(articles.find(call.query("articleid")), server.client(call)));
            return ok(proxied.toString());
        });
        server.route("POST", "articlecomments/PostComment", call -> articles.post(call, false));
        server.route("POST", "articlecomments/EditComment", call -> articles.post(call, true));
        server.route("POST", "articlecomments/DeleteComment", articles::delete);
        server.route("GET", "articlecomments/VoteForPost", articles::voteForPost);
        server.route("POST", "social/addcommentvideo", articles::addVideo);
        server.route("POST", "articlecomments/AbuseReport", articles::report);
        // the link an article is shared with: its page under its publication and issue date here
        server.route("GET", "v1/articles/{id}/directlink/", call -> {
            Data.Record article = articles.find(call.param("id"));
            return ok("{\"url\":" + StubServer.Json.quote(server.onlineUrl() + "articles/" + article.text("cid") + "/" + article.text("date") + "/" + article.text("id")) + "}");
        });
        // read later and collections
        server.route("GET", "v1/articles/{id}/collections", articles::articleCollections);
        server.route("PUT", "v1/articles/{id}/collections", articles::putArticleCollections);
        server.route("GET", "users/current/collections", call -> ok(articles.collectionList(server.client(call)).toString()));
        server.route("GET", "users/{uid}/collections", call -> ok(articles.collectionList(articles.owner(call)).toString()));
        server.route("POST", "users/current/collections", articles::createCollection);
        server.route("PUT", "users/current/collections/{cid}", articles::renameCollection);
        server.route("DELETE", "users/current/collections/{cid}", articles::deleteCollection);
        server.route("GET", "users/{uid}/collections/{cid}/items", articles::collectionItems);
    }

    private static StubServer.Answer ok(String json) {
        return StubServer.Answer.json(json);
    }

    // ---- articles --------------------------------------------------------------------------

    /** Every article, newest issue first, then in page order. */
    private List<Data.Record> newest() {
        List<Data.Record> all = new ArrayList<>(server.data.articles());
        all.sort(Comparator.comparing((Data.Record a) -> a.text("date")).reversed());
        return all;
    }

    private Data.Record find(String id) throws StubServer.Refusal {
        Data.Record article = id == null ? null : server.data.article(id);
        if (article == null) throw new StubServer.Refusal(404, "No such article: " + id);
        return article;
    }

    /** The issue id the app keys an issue by: cid, date, then zeros. */
    static String issueId(Data.Record article) {
        return article.text("cid") + article.text("date") + "000000000000";
    }

    /**
     * An article in the form the app writes an article itself (ArticleShare): Id, Title, Subtitle,
     * Byline, Blocks (the text's paragraphs), Issue, Page, Section, votes and PostsCount.
     */
    private JsonObject article(Data.Record record, String client) {
        JsonObject article = new JsonObject();
        String id = record.text("id");
        article.addProperty("Id", id);
        article.addProperty("ArticleId", id);
        article.addProperty("Title", record.text("title"));
        article.addProperty("Subtitle", record.text("subtitle"));
        article.addProperty("Byline", record.text("author"));
        JsonArray blocks = new JsonArray();
        for (String paragraph : record.text("text", "").split("\n")) blocks.add(paragraph);
        article.add("Blocks", blocks);
        article.addProperty("Page", record.number("page", 1));
        article.addProperty("Section", record.text("section"));
        JsonObject issue = new JsonObject();
        issue.addProperty("Id", issueId(record));
        Data.Record publication = server.data.publication(record.text("cid"));
        issue.addProperty("Title", publication == null ? record.text("cid") : publication.text("title"));
        if (publication != null) {
            issue.addProperty("Language", publication.text("language"));
            article.addProperty("Language", publication.text("language"));
        }
        article.add("Issue", issue);
        int posts = liveCount(threads.get(id));
        article.addProperty("PostsCount", posts);
        JsonObject comments = new JsonObject();
        comments.addProperty("Count", posts);
        article.add("Comments", comments);
        JsonObject classification = new JsonObject();
        JsonArray tags = new JsonArray();
        tags.add(record.text("section"));
        classification.add("tags", tags);
        article.add("classification", classification);
        // the publication's category as the article's tag, in the form the app writes (ArticleShare)
        Data.Record category = publication == null ? null : server.data.find("categories.txt", "slug", publication.text("category"));
        if (category != null) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", category.number("id", 0));
            tag.addProperty("displayName", category.text("name"));
            tag.addProperty("weight", 1);
            JsonArray topics = new JsonArray();
            topics.add(tag);
            JsonObject annotations = new JsonObject();
            annotations.add("Tags", topics);
            article.add("Classification", annotations);
        }
        JsonObject counts = voteCounts(id, client);
        article.add("LikeItVotes", counts.get("LikeItVotes"));
        article.add("HateItVotes", counts.get("HateItVotes"));
        article.add("CurrentUserVote", counts.get("CurrentArticleVote"));
        return article;
    }

    /** Feed entries the app fills through GetItems: {id, type 1}. */
    private static JsonArray entries(List<Data.Record> records, String idKey, String typeKey) {
        JsonArray items = new JsonArray();
        for (Data.Record record : records) {
            JsonObject item = new JsonObject();
            item.addProperty(idKey, record.text("id"));
            item.addProperty(typeKey, 1);
            items.add(item);
        }
        return items;
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return all.subList(from, Math.min(all.size(), from + Math.max(0, limit)));
    }

    private static int number(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private StubServer.Answer items(StubServer.Call call) {
        JsonArray found = new JsonArray();
        String ids = call.query("articles");
        if (ids != null) {
            for (String id : ids.split(",")) {
                Data.Record record = server.data.article(id.trim());
                if (record != null) found.add(article(record, server.client(call)));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Articles", found);
        return ok(answer.toString());
    }

    // ---- feeds -----------------------------------------------------------------------------

    /**
     * The home feed: every article newest first, with each entry's data. A token is a position in
     * that list; direction 1 reads on from it, -1 what comes before it.
     */
    private StubServer.Answer homeFeed(StubServer.Call call) {
        List<Data.Record> all = newest();
        int limit = number(call.query("limit"), 20);
        int token = number(call.query("token"), 0);
        int from = "-1".equals(call.query("direction")) ? Math.max(0, token - limit) : token;
        int to = "-1".equals(call.query("direction")) ? Math.min(token, all.size()) : Math.min(all.size(), token + limit);
        from = Math.min(from, to);
        JsonArray items = new JsonArray();
        String client = server.client(call);
        for (Data.Record record : all.subList(from, to)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", record.text("id"));
            item.addProperty("type", 1);
            item.addProperty("token", String.valueOf(all.indexOf(record) + 1));
            JsonObject section = new JsonObject();
            section.addProperty("type", 0);
            section.addProperty("id", "top");
            section.addProperty("name", "Top");
            item.add("section", section);
            item.add("data", article(record, client));
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("firstToken", String.valueOf(from));
        meta.addProperty("lastToken", String.valueOf(to));
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("items", items);
        return ok(answer.toString());
    }

    /** The latest news of every publication, newest first; the token is the next offset. */
    private StubServer.Answer latestNews(StubServer.Call call) {
        List<Data.Record> all = newest();
        int offset = number(call.query("token"), 0);
        List<Data.Record> page = page(all, offset, number(call.query("limit"), 18));
        JsonObject meta = new JsonObject();
        meta.addProperty("lastToken", String.valueOf(offset + page.size()));
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("items", entries(page, "id", "type"));
        return ok(answer.toString());
    }

    /**
     * A category's feed: the articles of the publications in that category (by id, tag id or slug),
     * limited to a locale's language and country when one is named.
     */
    private StubServer.Answer category(StubServer.Call call) {
        // a tag's section names its category "tag-{id}" (HomeFeedSection)
        String id = call.param("id").replaceFirst("^tag-", "");
        Data.Record category = server.data.find("categories.txt", "id", id);
        String slug = category != null ? category.text("slug") : id;
        String[] locale = call.param("locale") == null ? new String[0] : call.param("locale").toLowerCase().split("-");
        List<Data.Record> found = new ArrayList<>();
        for (Data.Record record : newest()) {
            Data.Record publication = server.data.publication(record.text("cid"));
            if (publication == null || !slug.equalsIgnoreCase(publication.text("category"))) continue;
            if (locale.length > 0 && !locale[0].equalsIgnoreCase(publication.text("language"))) continue;
            if (locale.length > 1 && !locale[1].equalsIgnoreCase(publication.text("country"))) continue;
            found.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", entries(page(found, number(call.query("offset"), 0), number(call.query("limit"), 20)), "id", "type"));
        return ok(answer.toString());
    }

    /** Articles like this one: of the same section or the same publication, newest first. */
    private StubServer.Answer similars(StubServer.Call call) throws StubServer.Refusal {
        Data.Record article = find(call.param("id"));
        List<Data.Record> found = new ArrayList<>();
        for (Data.Record record : newest()) {
            if (record == article) continue;
            if (record.text("section").equalsIgnoreCase(article.text("section"))
                    || record.text("cid").equals(article.text("cid"))) found.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("Items", entries(page(found, number(call.query("offset"), 0), number(call.query("limit"), 20)), "Id", "Type"));
        return ok(answer.toString());
    }

    // ---- votes -----------------------------------------------------------------------------

    private JsonObject voteCounts(String articleId, String client) {
        Map<String, Integer> cast = votes.getOrDefault(articleId, Collections.emptyMap());
        JsonObject counts = new JsonObject();
        counts.addProperty("LikeItVotes", count(cast, 1));
        counts.addProperty("HateItVotes", count(cast, -1));
        counts.addProperty("CurrentArticleVote", cast.getOrDefault(String.valueOf(client), 0));
        return counts;
    }

    private static int count(Map<String, Integer> votes, int value) {
        int count = 0;
        for (int vote : votes.values()) if (vote == value) count++;
        return count;
    }

    /** Keeps a reader's vote: 1 or -1, 0 takes it back. */
    private static void cast(Map<String, Integer> votes, String client, String vote) {
        int value = Integer.signum(number(vote, 0));
        if (value == 0) votes.remove(String.valueOf(client));
        else votes.put(String.valueOf(client), value);
    }

    private StubServer.Answer vote(StubServer.Call call) throws StubServer.Refusal {
        String id = find(call.query("articleId")).text("id");
        cast(votes.computeIfAbsent(id, key -> new ConcurrentHashMap<>()), server.client(call), call.query("vote"));
        return ok(voteCounts(id, server.client(call)).toString());
    }

    // ---- comments --------------------------------------------------------------------------

    private static int liveCount(List<Post> posts) {
        int count = 0;
        if (posts != null) for (Post post : posts) if (!post.deleted) count++;
        return count;
    }

    /** The reader's account number (the device registry's), the number a thread tells readers apart by. */
    private long account(String client) {
        Startup.Device device = Startup.devices(server).get(client);
        try {
            return Long.parseLong(device != null ? device.accountNumber : client);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The author's name: the signed-in account's nickname, else its first and last name. */
    private String nickname(String client) {
        Startup.Device device = Startup.devices(server).get(client);
        if (device == null) return "Reader " + account(client);
        if (device.nickname != null && !device.nickname.trim().isEmpty()) return device.nickname;
        String name = ((device.firstName == null ? "" : device.firstName) + " " + (device.lastName == null ? "" : device.lastName)).trim();
        return name.isEmpty() ? "Reader " + account(client) : name;
    }

    private JsonObject thread(Data.Record article, String client) {
        String id = article.text("id");
        List<Post> posts = threads.getOrDefault(id, Collections.emptyList());
        JsonObject thread = voteCounts(id, client);
        thread.addProperty("ArticleId", id);
        thread.addProperty("ArticleTitle", article.text("title"));
        thread.addProperty("IssueId", issueId(article));
        JsonArray list = new JsonArray();
        synchronized (posts) {
            for (Post post : posts) {
                if (post.deleted) continue;
                JsonObject item = new JsonObject();
                item.addProperty("PostId", post.id);
                item.addProperty("IsDeleted", false);
                item.addProperty("ParentPostId", post.parent);
                item.addProperty("RawText", post.text);
                item.add("CommentKey", null);
                item.addProperty("UserAccountNumber", account(post.client));
                JsonObject profile = new JsonObject();
                profile.addProperty("Nickname", post.author != null ? post.author : nickname(post.client));
                profile.addProperty("IsCurrentUser", post.client.equals(client));
                item.add("UserProfile", profile);
                item.addProperty("PostTimeStamp", post.time);
                item.addProperty("LikeItVotes", count(post.votes, 1));
                item.addProperty("HateItVotes", count(post.votes, -1));
                Integer mine = post.votes.get(String.valueOf(client));
                if (mine == null) item.add("CurrentVote", null);
                else item.addProperty("CurrentVote", mine);
                JsonArray attached = new JsonArray();
                for (JsonObject artifact : post.artifacts) attached.add(artifact);
                item.add("Artifacts", attached);
                list.add(item);
            }
        }
        thread.addProperty("PostsCount", list.size());
        thread.add("Posts", list);
        return thread;
    }

    private Post post(String postId) throws StubServer.Refusal {
        for (List<Post> posts : threads.values()) {
            synchronized (posts) {
                for (Post post : posts) if (post.id.equals(postId) && !post.deleted) return post;
            }
        }
        throw new StubServer.Refusal(404, "No such comment: " + postId);
    }

    /** PostComment (a new comment, a reply with parentPostId) and EditComment (parentPostId names the post). */
    private StubServer.Answer post(StubServer.Call call, boolean edit) throws StubServer.Refusal {
        Map<String, String> form = call.form();
        Data.Record article = find(form.get("articleId"));
        String client = server.client(call);
        String text = form.getOrDefault("text", "").trim();
        if (text.isEmpty()) throw new StubServer.Refusal(400, "A comment needs text");
        if (edit) {
            Post post = post(form.get("parentPostId"));
            if (!post.client.equals(client)) throw new StubServer.Refusal(403, "Only its author edits a comment");
            post.text = text;
        } else {
            Post post = new Post();
            post.id = "c" + ids.incrementAndGet();
            String parent = form.get("parentPostId");
            post.parent = parent == null || parent.isEmpty() ? "0" : post(parent).id;
            post.client = client;
            post.text = text;
            post.time = System.currentTimeMillis();
            for (String pair : call.bodyText().split("&")) {
                JsonObject artifact = pair.startsWith("fileIds=") ? artifacts.get(pair.substring("fileIds=".length())) : null;
                if (artifact != null) post.artifacts.add(artifact);
            }
            threads.computeIfAbsent(article.text("id"), key -> Collections.synchronizedList(new ArrayList<>())).add(post);
        }
        return ok(thread(article, client).toString());
    }

    /** A video link to attach to the next comment: kept as an artifact with the video's meta. */
    private StubServer.Answer addVideo(StubServer.Call call) {
        Map<String, String> form = call.form();
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject artifact = new JsonObject();
        artifact.addProperty("ArtifactId", Long.parseLong(id));
        artifact.addProperty("ObjectId", "video" + id);
        artifact.addProperty("PreviewUrl", form.get("previewUrl"));
        JsonObject meta = new JsonObject();
        meta.addProperty("VideoId", form.get("videoId"));
        meta.addProperty("VideoMetaType", number(form.get("videoMetaType"), 0));
        meta.addProperty("VideoUrl", form.get("videoUrl"));
        artifact.add("VideoMeta", meta);
        // the size of the preview kept for the video (16:9), by which the thread sizes its thumbnail
        JsonObject preview = new JsonObject();
        preview.addProperty("Width", 480);
        preview.addProperty("Height", 270);
        artifact.add("PreviewMeta", preview);
        artifacts.put(id, artifact);
        JsonObject answer = new JsonObject();
        answer.addProperty("ArtifactId", Long.parseLong(id));
        answer.addProperty("FileId", "video" + id);
        answer.addProperty("Uri", form.get("videoUrl"));
        return ok(answer.toString());
    }

    private StubServer.Answer delete(StubServer.Call call) throws StubServer.Refusal {
        Post post = post(call.form().get("postId"));
        if (!post.client.equals(server.client(call))) throw new StubServer.Refusal(403, "Only its author deletes a comment");
        post.deleted = true;
        return ok("{\"ok\":true}");
    }

    private StubServer.Answer voteForPost(StubServer.Call call) throws StubServer.Refusal {
        Post post = post(call.query("postId"));
        cast(post.votes, server.client(call), call.query("vote"));
        JsonObject counts = new JsonObject();
        counts.addProperty("LikeItVotes", count(post.votes, 1));
        counts.addProperty("HateItVotes", count(post.votes, -1));
        return ok(counts.toString());
    }

    /** An abuse report is kept once a reader and comment; a second one is refused. */
    private StubServer.Answer report(StubServer.Call call) throws StubServer.Refusal {
        JsonObject body = call.json().getAsJsonObject();
        Post post = post(body.get("commentId").getAsString());
        if (body.get("action") == null || body.get("action").isJsonNull()) throw new StubServer.Refusal(400, "No reason given");
        if (!post.reports.add(String.valueOf(server.client(call)))) throw new StubServer.Refusal(500, "reported already");
        return ok("{}");
    }

    // ---- collections -----------------------------------------------------------------------

    /** A reader's collections; read later is always there. */
    private Map<String, Shelf> shelves(String client) {
        return shelves.computeIfAbsent(String.valueOf(client), key -> {
            Map<String, Shelf> own = Collections.synchronizedMap(new LinkedHashMap<>());
            Shelf readLater = new Shelf();
            readLater.id = "readlater";
            readLater.name = "readlater";
            readLater.type = 1;
            own.put(readLater.id, readLater);
            return own;
        });
    }

    /** users/{uid}: "current" (or a path that names no uid) the caller; a reader's profile id, the device signed in with it. */
    private String owner(StubServer.Call call) {
        String uid = call.param("uid");
        if (uid == null || "current".equalsIgnoreCase(uid)) return server.client(call);
        for (Startup.Device device : Startup.devices(server).byClient.values()) {
            if (String.valueOf(uid).equals(device.profileId)) return device.clientNumber;
        }
        return uid;
    }

    private static JsonObject json(Shelf shelf) {
        JsonObject json = new JsonObject();
        json.addProperty("id", shelf.id);
        json.addProperty("name", shelf.name);
        json.addProperty("isPublic", shelf.isPublic);
        json.addProperty("type", shelf.type);
        json.addProperty("contentCount", String.valueOf(shelf.articles.size()));
        return json;
    }

    private JsonArray collectionList(String client) {
        JsonArray list = new JsonArray();
        synchronized (shelves(client)) {
            for (Shelf shelf : shelves(client).values()) list.add(json(shelf));
        }
        return list;
    }

    private JsonObject articleCollectionsOf(String articleId, String client) {
        JsonArray list = new JsonArray();
        synchronized (shelves(client)) {
            for (Shelf shelf : shelves(client).values()) {
                if (shelf.articles.contains(articleId)) list.add(json(shelf));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("collections", list);
        return answer;
    }

    private StubServer.Answer articleCollections(StubServer.Call call) throws StubServer.Refusal {
        return ok(articleCollectionsOf(find(call.param("id")).text("id"), server.client(call)).toString());
    }

    /** Puts the article in exactly the collections named (an empty list takes it out of all). */
    private StubServer.Answer putArticleCollections(StubServer.Call call) throws StubServer.Refusal {
        String id = find(call.param("id")).text("id");
        Map<String, Shelf> own = shelves(server.client(call));
        Set<String> wanted = new LinkedHashSet<>();
        for (JsonElement element : call.json().getAsJsonObject().getAsJsonArray("collections")) {
            String cid = element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString() : element.getAsString();
            if (!own.containsKey(cid)) throw new StubServer.Refusal(404, "No such collection: " + cid);
            wanted.add(cid);
        }
        synchronized (own) {
            for (Shelf shelf : own.values()) {
                if (wanted.contains(shelf.id)) shelf.articles.add(id);
                else shelf.articles.remove(id);
            }
        }
        return ok(articleCollectionsOf(id, server.client(call)).toString());
    }

    private StubServer.Answer createCollection(StubServer.Call call) throws StubServer.Refusal {
        JsonObject body = call.json().getAsJsonObject();
        String name = body.has("name") ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) throw new StubServer.Refusal(400, "A collection needs a name");
        Shelf shelf = new Shelf();
        shelf.id = "col" + ids.incrementAndGet();
        shelf.name = name;
        shelf.isPublic = body.has("isPublic") && body.get("isPublic").getAsBoolean();
        shelf.type = 2;
        shelves(server.client(call)).put(shelf.id, shelf);
        return ok(json(shelf).toString());
    }

    private Shelf shelf(StubServer.Call call) throws StubServer.Refusal {
        Shelf shelf = shelves(owner(call)).get(call.param("cid"));
        if (shelf == null) throw new StubServer.Refusal(404, "No such collection: " + call.param("cid"));
        return shelf;
    }

    private StubServer.Answer renameCollection(StubServer.Call call) throws StubServer.Refusal {
        Shelf shelf = shelf(call);
        JsonObject body = call.json().getAsJsonObject();
        if (body.has("name") && !body.get("name").getAsString().trim().isEmpty()) shelf.name = body.get("name").getAsString().trim();
        if (body.has("isPublic")) shelf.isPublic = body.get("isPublic").getAsBoolean();
        return ok(json(shelf).toString());
    }

    private StubServer.Answer deleteCollection(StubServer.Call call) throws StubServer.Refusal {
        Shelf shelf = shelf(call);
        if (shelf.type == 1) throw new StubServer.Refusal(400, "Read later stays");
        shelves(server.client(call)).remove(shelf.id);
        return ok("{}");
    }

    /** The articles of a collection, last put in first; the token is the next offset. */
    private StubServer.Answer collectionItems(StubServer.Call call) throws StubServer.Refusal {
        List<Data.Record> kept = new ArrayList<>();
        for (String id : new ArrayList<>(shelf(call).articles)) kept.add(0, server.data.article(id));
        int offset = number(call.query("startToken"), 0);
        List<Data.Record> page = page(kept, offset, number(call.query("limit"), 18));
        JsonObject meta = new JsonObject();
        meta.addProperty("LastToken", String.valueOf(offset + page.size()));
        JsonObject data = new JsonObject();
        data.add("Meta", meta);
        data.add("Items", entries(page, "Id", "Type"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "success");
        answer.add("Data", data);
        return ok(answer.toString());
    }
}
