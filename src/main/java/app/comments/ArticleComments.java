/*
 * Parses an article's comment thread from a JSON response into vote counts and a flat list of
 * posts in which replies follow their parent. parseComments builds postsByKey in response order,
 * attaches each reply to a parent seen earlier, then fills posts by walking each top-level entry
 * with addPost. getPost, postCount and scrollTo all read posts, so parseComments has to run before
 * any of them.
 */
package app.comments;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.util.ValueUtils;
import app.view.util.AppUtils;

public class ArticleComments {
    public Service service;
    public String firstAuthorId;
    public String articleId;
    public String issueId;
    public String articleTitle;
    public int likeVotes;
    public int hateVotes;

    /**
     * Vote the current user cast on the article; it is 0 when the response holds JSON null.
     */
    public int currentVote;
    /**
     * Count reported by the server, kept apart from postCount(), which counts the posts actually
     * parsed.
     */
    public int postsCount;

    public ArrayList<Comment> posts;

    public LinkedHashMap<String,Comment> postsByKey;

    /**
     * Appends the post, then its replies recursively, so a thread comes out depth-first: a parent,
     * then each reply followed by that reply's own replies.
     */
    public final void addPost(Comment post) {
        posts.add(post);
        boolean hasReplies = post.replies != null && post.replies.size() > 0;
        if (hasReplies) {
            for (Comment reply : post.replies) {
                addPost(reply);
            }
        }
    }

    public Comment getPost(int position) {
        // A position past the end gives null, but a negative one still throws from ArrayList.get.
        return position < posts.size() ? posts.get(position) : null;
    }

    public int postCount() {
        return posts.size();
    }

    /**
     * Position in the post list of the post with this id, or -1 when no post has it.
     */
    public int scrollTo(String postId) {
        for (int i = 0; i < posts.size(); i++) {
            // Posts with no id never match, and the first match wins.
            if (posts.get(i).postId != null && posts.get(i).postId.equals(postId)) {
                return i;
            }
        }
        return -1;
    }

    public void parseComments(Service service, JsonObject jsonObject) {
        this.service = service;
        // Accepts both a wrapped response and the bare comments object.
        if (jsonObject.has("comments")) {
            jsonObject = jsonObject.get("comments").getAsJsonObject();
        }
        SimpleDateFormat dateFormat = ValueUtils.dateFormat;
        // Ids and the title already set by the caller are kept; only empty ones are filled from
        // JSON.
        if (TextUtils.isEmpty(articleId)) {
            articleId = jsonObject.get("ArticleId").getAsString();
        }
        if (TextUtils.isEmpty(articleTitle)) {
            articleTitle = jsonObject.get("ArticleTitle").getAsString();
        }
        if (TextUtils.isEmpty(issueId)) {
            issueId = AppUtils.getStringOrDefault(jsonObject,"IssueId", null);
        }
        // These keys are required: a missing one makes get return null, and the call then throws.
        likeVotes = jsonObject.get("LikeItVotes").getAsInt();
        hateVotes = jsonObject.get("HateItVotes").getAsInt();
        currentVote = jsonObject.get("CurrentArticleVote").isJsonNull() ? 0 : jsonObject.get("CurrentArticleVote").getAsInt();
        postsCount = jsonObject.get("PostsCount").getAsInt();
        JsonArray jsonArray = jsonObject.get("Posts").getAsJsonArray();

        // Insertion order follows the Posts array; a repeated postId replaces the value but keeps
        // its first slot.
        postsByKey = new LinkedHashMap<>(jsonArray.size());
        int i = 0;
        while (i < jsonArray.size()) {
            JsonObject post = jsonArray.get(i++).getAsJsonObject();
            // A post that fails to parse or attach is skipped, and the rest of the thread is still
            // read.
            try {
                Comment comment = new Comment(post);
                postsByKey.put(comment.postId,comment);

                String parentPost = comment.parentPostId;
                // An empty or "0" parent id marks a top-level post. A reply is attached only when
                // its parent came earlier in the array; otherwise it stays a top-level entry.
                if (!TextUtils.isEmpty(parentPost) && !"0".equals(parentPost) && postsByKey.containsKey(parentPost)) {
                    Comment replyParent = postsByKey.get(parentPost);
                    replyParent.addReply(comment);
                }

                if (firstAuthorId == null && service.expiryTime == comment.accountNumber) {
                    String photoUrl = comment.userProfile != null ? comment.userProfile.photoUrl : "";
                    firstAuthorId = photoUrl;
                }
            } catch (Throwable ignored) {
            }
        }

        posts = new ArrayList<>(postsByKey.size());
        for (Comment comment : postsByKey.values()) {
            // Replies already emitted under their parent are skipped here, so each post appears
            // once. For A, then B replying to A, then C replying to B, the walk from A adds A, B
            // and C when addReply links them through replies, and B and C are then skipped.
            // contains is a linear scan.
            if (!posts.contains(comment)) {
                addPost(comment);
            }
        }
    }
}
