/*
 * Models one comment in a threaded discussion, built either from a server JSON object or from a
 * locally queued ArticleHeader. The JSON constructor accepts PascalCase or camelCase keys carrying
 * the same fields. For a deleted post it reads only the deleted flag. Otherwise it splits
 * artifacts into video previews and other previews. Inline img tags in the raw text then become
 * extra artifacts, sized from the image file cache when possible, and are removed from the text.
 * addReply links a child to its parent and sets its depth.
 */
package app.comments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.images.cache.ImageFileCache;
import app.offline.items.ArticleHeader;
import app.opinion.ui.Opinion;
import app.social.profile.UserProfile;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Comment {
    /**
     * The lookbehind starts the match right after an exact <img src=" prefix and stops at the next
     * quote, so <img src="a.png"> yields just a.png; tags with other attributes before src are not
     * matched.
     */
    public static final Pattern IMG_SRC_PATTERN = Pattern.compile("(?<=<img src=\\\")[^\\\"]*");
    public int avatarColor = R.color.white;
    public long accountNumber;
    public int currentVote;
    public int depth;
    public boolean deleted;
    public int hateVotes;
    public Long remoteId;
    public int likeVotes;
    public String postId;
    public String parentPostId;
    public String text;
    public String commentKey;
    public long timestamp;
    public UserProfile userProfile;
    public List<Comment> replies;
    public Comment parent;
    public List<ArtifactPreview> artifacts;
    public List<ArtifactPreview> imageArtifacts;
    public List<ArtifactPreview> textArtifacts;

    public Opinion opinion;

    /**
     * Builds a comment for a post made on this device: remoteId takes the header's row id,
     * parentPostId comes from the parent_comment_id entry of the header data, and timestamp is -1
     * rather than a server time. The profile nickname is the user's nickname when userInfo is set,
     * otherwise the service's best title.
     */
    public static Comment createLocal(Service service, ArticleHeader articleHeader) {
        Comment comment = new Comment();
        comment.remoteId = articleHeader.rowId;
        comment.text = articleHeader.getText();
        comment.parentPostId = AppUtils.getStringOrDefault(articleHeader.data, "parent_comment_id", "");
        UserInfo userInfo = service.userInfo;
        comment.userProfile = new UserProfile(userInfo != null ? userInfo.nickname : service.getBestTitle(), service.token);
        comment.accountNumber = service.expiryTime;
        comment.timestamp = -1;
        return comment;
    }

    /**
     * Creates the reply list on first use and places the child one level below this comment, e.g.
     * a reply to a depth-0 comment gets depth 1 and its reply depth 2.
     */
    public void addReply(Comment comment) {
        if (this.replies == null) {
            this.replies = new ArrayList();
        }
        comment.depth = this.depth + 1;
        comment.parent = this;
        this.replies.add(comment);
    }

    /**
     * Appends to textArtifacts, a LinkedList created on first use; the JSON constructor sends
     * every non-video artifact and every inline image here.
     */
    public final void addImage(ArtifactPreview artifactPreview) {
        if (this.textArtifacts == null) {
            this.textArtifacts = new LinkedList();
        }
        this.textArtifacts.add(artifactPreview);
    }

    /**
     * Returns an empty string rather than null when no profile is set, as with comments built by
     * the no-argument constructor.
     */
    public String getUserName() {
        UserProfile profile = this.userProfile;
        return profile != null ? profile.nickname : "";
    }

    public Comment() {
    }

    /**
     * PascalCase keys are read when PostId is present, otherwise camelCase keys when postId is
     * present; required keys are read with get(...).getAsX(), so a missing one makes get return
     * null and the call throw.
     */
    public Comment(JsonObject jsonObject) {
        if (jsonObject.has("PostId")) {
            // A deleted post returns right after the flag is read, leaving ids, text, votes and
            // artifacts unset and skipping the inline image step.
            this.deleted = jsonObject.get("IsDeleted").getAsBoolean();
            if (!this.deleted) {
                this.postId = jsonObject.get("PostId").getAsString();
                this.parentPostId = jsonObject.get("ParentPostId").getAsString();
                this.text = jsonObject.get("RawText").getAsString();
                // A JSON-null CommentKey becomes a Java null, and a JSON-null CurrentVote becomes
                // 0.
                this.commentKey = !jsonObject.get("CommentKey").isJsonNull() ? jsonObject.get("CommentKey").getAsString() : null;
                this.accountNumber = jsonObject.get("UserAccountNumber").getAsLong();
                this.userProfile = new UserProfile(jsonObject.get("UserProfile"));
                this.timestamp = jsonObject.get("PostTimeStamp").getAsLong();
                this.likeVotes = jsonObject.get("LikeItVotes").getAsInt();
                this.hateVotes = jsonObject.get("HateItVotes").getAsInt();
                this.currentVote = jsonObject.get("CurrentVote").isJsonNull() ? 0 : jsonObject.get("CurrentVote").getAsInt();
                if (jsonObject.has("Artifacts") && jsonObject.get("Artifacts").isJsonArray()) {
                    JsonArray artifactsArray = jsonObject.get("Artifacts").getAsJsonArray();
                    int size = artifactsArray.size();
                    if (size > 0) {
                        this.artifacts = new ArrayList(size);
                        for (int i = 0; i < size; i++) {
                            ArtifactPreview artifact = ArtifactPreview.parse(artifactsArray.get(i).getAsJsonObject());
                            this.artifacts.add(artifact);
                            // VideoPreview artifacts go to imageArtifacts and all others to
                            // textArtifacts through addImage, while every artifact also stays in
                            // artifacts in input order.
                            if (artifact instanceof VideoPreview) {
                                if (this.imageArtifacts == null) {
                                    this.imageArtifacts = new LinkedList();
                                }
                                this.imageArtifacts.add(artifact);
                            } else {
                                addImage(artifact);
                            }
                        }
                    }
                }
                if (jsonObject.has("Opinion") && jsonObject.get("Opinion").isJsonObject()) {
                    this.opinion = new Opinion(jsonObject.get("Opinion").getAsJsonObject());
                }
            } else {
                return;
            }
        } else if (jsonObject.has("postId")) {
            // Mirrors the PascalCase branch field for field with camelCase keys.
            this.deleted = jsonObject.get("isDeleted").getAsBoolean();
            if (!this.deleted) {
                this.postId = jsonObject.get("postId").getAsString();
                this.parentPostId = jsonObject.get("parentPostId").getAsString();
                this.text = jsonObject.get("rawText").getAsString();
                this.commentKey = !jsonObject.get("commentKey").isJsonNull() ? jsonObject.get("commentKey").getAsString() : null;
                this.accountNumber = jsonObject.get("userAccountNumber").getAsLong();
                this.userProfile = new UserProfile(jsonObject.get("userProfile"));
                this.timestamp = jsonObject.get("postTimeStamp").getAsLong();
                this.likeVotes = jsonObject.get("likeItVotes").getAsInt();
                this.hateVotes = jsonObject.get("hateItVotes").getAsInt();
                this.currentVote = jsonObject.get("currentVote").isJsonNull() ? 0 : jsonObject.get("currentVote").getAsInt();
                if (jsonObject.has("artifacts") && jsonObject.get("artifacts").isJsonArray()) {
                    JsonArray artifactsArray = jsonObject.get("artifacts").getAsJsonArray();
                    int size = artifactsArray.size();
                    if (size > 0) {
                        this.artifacts = new ArrayList(size);
                        for (int i = 0; i < size; i++) {
                            ArtifactPreview artifact = ArtifactPreview.parse(artifactsArray.get(i).getAsJsonObject());
                            this.artifacts.add(artifact);
                            if (artifact instanceof VideoPreview) {
                                if (this.imageArtifacts == null) {
                                    this.imageArtifacts = new LinkedList();
                                }
                                this.imageArtifacts.add(artifact);
                            } else {
                                addImage(artifact);
                            }
                        }
                    }
                }
                if (jsonObject.has("opinion") && jsonObject.get("opinion").isJsonObject()) {
                    this.opinion = new Opinion(jsonObject.get("opinion").getAsJsonObject());
                }
            } else {
                return;
            }
        }
        // Inline <img> tags become artifacts and are stripped from the text.
        if (!this.deleted && this.text.contains("<img")) {
            Matcher matcher = IMG_SRC_PATTERN.matcher(this.text);
            // The list is created here only when the JSON had no artifacts, so inline images are
            // appended after any parsed ones.
            if (this.artifacts == null) {
                this.artifacts = new ArrayList();
            }
            // Each match adds one preview whose url is the src value; width and height stay at
            // their defaults when the cached file cannot be decoded.
            while (matcher.find()) {
                String imageUrl = matcher.group();
                ArtifactPreview artifactPreview = new ArtifactPreview();
                artifactPreview.previewUrl = imageUrl;
                // If the image is not yet in the file cache, decodeFile returns null and the preview
                // size is left unset.
                Bitmap bitmap = BitmapFactory.decodeFile(ImageFileCache.getFile(new PreviewItem(imageUrl), 0, false).getAbsolutePath());
                if (bitmap != null) {
                    artifactPreview.previewWidth = bitmap.getWidth();
                    artifactPreview.previewHeight = bitmap.getHeight();
                }
                this.artifacts.add(artifactPreview);
                addImage(artifactPreview);
            }
            // The non-greedy match removes each tag up to its first closing bracket, e.g. Hi <img
            // src="x"> there becomes Hi  there with two spaces.
            this.text = this.text.replaceAll("<img.+?>", "");
        }
    }
}
