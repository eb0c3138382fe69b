/*
 * Parses a user's standing on an article from a JSON object with user posts, bookmarks, votes and
 * other users' posts. When the user has a post, only the first one is kept and the rest of the
 * object is ignored. Otherwise bookmarks take precedence over votes, and the first post by another
 * user is read separately. Bookmarks gathers label names and commented bookmarks through its inner
 * CommentAuthor type.
 */
package app.comments;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserComments {
    public Bookmarks bookmarks;
    public Comment userPost;
    public boolean hasVotes;
    public Comment otherUserPosts;

    public UserComments() {

    }

    public UserComments(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonElement jUserPosts = jsonObject.get("UserPosts");
        JsonElement jBookmarks = jsonObject.get("Bookmarks");
        JsonElement jArticleVotes = jsonObject.get("Votes");
        JsonElement jOtherUserPosts = jsonObject.get("OtherUserPosts");

        // A section counts only when its key exists, is not JSON null and is a non-empty array; a
        // non-array value makes getAsJsonArray throw.
        if (jUserPosts != null && !jUserPosts.isJsonNull() && jUserPosts.getAsJsonArray().size() > 0) {
            // first parse user post if exists
            userPost = new Comment(jUserPosts.getAsJsonArray().get(0).getAsJsonObject());
        } else {
            // parse if there is no user post
            if (jBookmarks != null && !jBookmarks.isJsonNull() && jBookmarks.getAsJsonArray().size() > 0) {
                bookmarks = new Bookmarks(jBookmarks);
            } else if (jArticleVotes != null && !jArticleVotes.isJsonNull() && jArticleVotes.getAsJsonArray().size() > 0) {
                this.hasVotes = true;
            }
            // Read whether or not bookmarks or votes were found, but never when the user has a
            // post.
            if (jOtherUserPosts != null && !jOtherUserPosts.isJsonNull() && jOtherUserPosts.getAsJsonArray().size() > 0) {
                otherUserPosts = new Comment(jOtherUserPosts.getAsJsonArray().get(0).getAsJsonObject());
            }
        }
    }

    public class Bookmarks {
        public List<CommentAuthor> comments;
        /**
         * Label names from all bookmarks; the set drops repeated names.
         */
        public Set<String> labels;

        public Bookmarks(JsonElement jsonElement) {
            if (jsonElement.isJsonArray()) {
                comments = new ArrayList<>();
                labels = new HashSet<>();
            }

            for (JsonElement jsonElement1 : jsonElement.getAsJsonArray()) {
                JsonObject jsonObject = jsonElement1.getAsJsonObject();
                JsonElement jLabels = jsonObject.get("Labels");
                // Labels is optional; each label must be an object with a Name string.
                if (jLabels != null && jLabels.isJsonArray()) {
                    for (JsonElement element : jLabels.getAsJsonArray()) {
                        labels.add(element.getAsJsonObject().get("Name").getAsString());
                    }
                }
                JsonElement jComment = jsonObject.get("Comment");
                // The Comment key must be present. JSON null means the bookmark adds labels only
                // and no CommentAuthor.
                if (!jComment.isJsonNull()) {
                    comments.add(new CommentAuthor(jsonObject));
                }
            }
        }

        public class CommentAuthor {
            public String nickname;
            public String photoUrl;
            public String text;

            public CommentAuthor(JsonObject jsonObject) {
                // UserProfile, Nickname, PhotoUrl and Comment are all required and must hold
                // non-null values.
                JsonObject jUserProfile = jsonObject.get("UserProfile").getAsJsonObject();
                nickname = jUserProfile.get("Nickname").getAsString();
                photoUrl = jUserProfile.get("PhotoUrl").getAsString();
                text = jsonObject.get("Comment").getAsString();
            }
        }
    }
}
