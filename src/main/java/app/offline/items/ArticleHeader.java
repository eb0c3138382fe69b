package app.offline.items;

import android.database.Cursor;

import app.comments.ArtifactPreview;
import app.comments.Comment;
import app.opinion.ui.Opinion;
import app.view.util.AppUtils;

import java.util.List;

/**
 * A comment written while offline (type 4), posted through the comments API once online. The item
 * id is the article the comment is on.
 */
public class ArticleHeader extends ArticleItem {

    /**
     * A parent that was itself written offline is known only by its row id, kept as "comment_id"
     * so the reply can wait for the parent's post id; any other parent is sent by its post id.
     */
    public ArticleHeader(String method, String issueId, Comment parent, String articleId, String articleTitle,
                         String text, Opinion opinion, List<ArtifactPreview> artifacts) {
        super(articleId);
        data.addProperty("method", method);
        data.addProperty("issue_id", issueId);
        data.addProperty("article_id", articleId);
        data.addProperty("subject", articleTitle);
        data.addProperty("text", text);
        long commentId = -1L;
        String parentPostId = "";
        if (parent != null) {
            if (parent.remoteId != null && parent.remoteId != 0L) {
                commentId = parent.remoteId;
            } else if (parent.postId != null) {
                parentPostId = parent.postId;
            }
        }
        data.addProperty("comment_id", commentId);
        data.addProperty("parent_comment_id", parentPostId);
        if (opinion != null) {
            data.addProperty("opinion_text", opinion.text);
            data.addProperty("opinion_id", String.valueOf(opinion.opinionId));
        }
        // Sent as repeated "&fileIds=" pairs, the form the comments API takes.
        StringBuilder attachments = new StringBuilder();
        if (artifacts != null) {
            for (ArtifactPreview artifact : artifacts) {
                attachments.append("&fileIds=").append(artifact.artifactId);
            }
        }
        data.addProperty("attachments", attachments.toString());
    }

    public ArticleHeader(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getActionType() {
        return 4;
    }

    public String getText() {
        return AppUtils.getStringOrDefault(data, "text", "");
    }

    /**
     * Row id of the offline parent comment, or -1 when the comment can be posted at once.
     */
    public long getCommentId() {
        return data.has("comment_id") ? data.get("comment_id").getAsLong() : -1L;
    }

    public long getParentPostId() {
        return getCommentId();
    }

    public String getArticleId() {
        return AppUtils.getStringOrDefault(data, "article_id", itemId);
    }

    /**
     * The article id, which the comments API takes in the post's place.
     */
    public String getPostId() {
        return getArticleId();
    }
}
