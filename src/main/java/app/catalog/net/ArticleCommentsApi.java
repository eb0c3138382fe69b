/*
 * Static helpers that build ApiRequest calls for article comments: fetching a direct link,
 * deleting, adding, reporting abuse and voting. Each method builds an ApiRequest for a path
 * relative to the given Service. It then fills in a form-encoded body, a JSON body or query
 * parameters, and returns the reactive result of get, post or put. Where the raw JsonElement must
 * become something else, the result is mapped. ABUSE_REASONS is shared static state that turns the
 * integer report type passed to reportAbuse into the action string sent to the server.
 */
package app.catalog.net;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.comments.ArticleComments;
import app.util.ValueUtils;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class ArticleCommentsApi {

    /**
     * Keys 0 to 4 are filled in the static block below. A type outside that range makes
     * SparseArray.get return null, and Gson's addProperty then stores a JSON null for "action".
     */
    public static SparseArray<String> ABUSE_REASONS = new SparseArray<>();

    static {
        ABUSE_REASONS.put(0, "Spam");
        ABUSE_REASONS.put(1, "Unlawful");
        ABUSE_REASONS.put(2, "Harassment");
        ABUSE_REASONS.put(3, "Indecent");
        ABUSE_REASONS.put(4, "Irrelevant");
    }

    public static Single<String> getDirectLink(Service service, String articleId, String issueId) {
        // The article id is placed in the path, so "a1" requests v1/articles/a1/directlink/. The
        // JSON reply is then handed to a UrlBuilder created with the issue id.
        return new ApiRequest(service, String.format("v1/articles/%s/directlink/", articleId))
                .get()
                .map(new UrlBuilder(issueId));
    }

    public static Single<JsonElement> deleteComment(Service service, String issueId, String articleId, String postId) {
        // The ids go into the form body as given, without URL encoding, so they must hold only
        // characters that are valid in a form value.
        String body = String.format(
                Locale.US,
                "issueId=%s&articleId=%s&postId=%s",
                issueId,
                articleId,
                postId);
        ApiRequest request = new ApiRequest(service, "articlecomments/DeleteComment");
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        request.body = body;
        return request.post();
    }

    public static Single<ArticleComments> addComment(Service service, String action, String issueId, final String parentPostId, String articleId, String subject, String text, String opinionText, String opinionId, final String voteStatus) {
        // Only subject and text are URL-encoded, so the comment text "a b&c" is sent as "a+b%26c"
        // and cannot break the field separators.
        String body = String.format(Locale.US,
                "issueId=%s&articleId=%s&subject=%s&text=%s",
                issueId,
                articleId,
                URLEncoder.encode(subject),
                URLEncoder.encode(text));

        // parentPostId is appended only when it is non-null, and it is not encoded.
        if (parentPostId != null) {
            body += "&parentPostId=" + parentPostId;
        }

        SimpleDateFormat dateFormat = ValueUtils.dateFormat;

        // voteStatus is appended verbatim, with no key or separator added, so the caller must pass
        // a complete fragment that includes its leading "&".
        if (!TextUtils.isEmpty(voteStatus)) {
            body += voteStatus;
        }

        // Both opinion values are needed: if either one is null, both are left out. Neither is
        // encoded.
        if (opinionText != null && opinionId != null) {
            body += "&opinionText=" + opinionText + "&opinionId=" + opinionId;
        }

        // action is the last path segment after "articlecomments/", so one method serves every
        // comment-posting endpoint the caller names.
        ApiRequest request = new ApiRequest(service, "articlecomments/" + action);
        request.body = body;
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        Single<ArticleComments> result = request
                .post()
                .map(new Function() {
                    @Override
                    public Object apply(Object item) throws Exception {
                        // getAsJsonObject throws when the reply is not a JSON object, and the
                        // Single then fails instead of emitting.
                        JsonElement response = (JsonElement) item;
                        ArticleComments comments = new ArticleComments();
                        comments.parseComments(service, response.getAsJsonObject());
                        return comments;
                    }
                });

        return result;
    }

    public static Completable reportAbuse(Service service, String articleId, String postId, int type) {

        // Unlike the form-encoded calls above, this request carries a JSON object body built with
        // Gson.
        ApiRequest request = new ApiRequest(service, "articlecomments/AbuseReport");

        JsonObject body = new JsonObject();
        body.addProperty("commentId", postId);
        body.addProperty("articleId", articleId);
        body.addProperty("action", ABUSE_REASONS.get(type));
        request.setBody(body);

        Single<JsonElement> response = request.post();

        // Wrapping the Single in CompletableFromSingle discards the reply content: subscribers see
        // only completion or the error.
        return new CompletableFromSingle<>(response);
    }

    public static Single<JsonElement> voteForPost(Service service, String issueId, String postId, int vote) {

        final ApiRequest request = new ApiRequest(service, "articlecomments/VoteForPost");
        // Parameters travel in the query string of a GET. A null id is sent as an empty value
        // rather than being left out.
        request.uriBuilder.appendQueryParameter("issueId", issueId == null ? "" : issueId);
        request.uriBuilder.appendQueryParameter("postId", postId == null ? "" : postId);
        request.uriBuilder.appendQueryParameter("vote", String.valueOf(vote) == null ? "" : String.valueOf(vote));
        return request.get();
    }

}
