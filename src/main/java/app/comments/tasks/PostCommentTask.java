/*
 * Records a comment post as an offline action in the store of the repository database's default
 * service. It works out the thread parent from the given comment. It then either updates the
 * stored action keyed by the comment's remoteId or inserts a new ArticleHeader action under pid.
 * In both cases it returns the store's result.
 */
package app.comments.tasks;

import app.comments.ArticleComments;
import app.comments.Comment;
import app.offline.OfflineActionStore;
import app.offline.items.ArticleHeader;
import app.opinion.ui.Opinion;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class PostCommentTask implements Callable<Object> {
    public final ArticleThreadRepository session;
    public final boolean notifyOnly;
    public final Comment comment;
    public final String pid;
    public final ArticleComments response;
    public final String pageName;
    public final Opinion opinion;
    public final ArrayList artifacts;

    public PostCommentTask(ArticleThreadRepository session, boolean notifyOnly, Comment c, String pid,
                    ArticleComments response, String pageName, Opinion o,
                    ArrayList artifacts) {
        this.session = session;
        this.notifyOnly = notifyOnly;
        this.comment = c;
        this.pid = pid;
        this.response = response;
        this.pageName = pageName;
        this.opinion = o;
        this.artifacts = artifacts;
    }

    @Override
    public Object call() {
        Objects.requireNonNull(session);
        // This is an update only when notifyOnly is set and the comment has a remoteId other than
        // null or 0; for example, remoteId 0 falls through to the insert path.
        boolean update = notifyOnly && (comment != null && comment.remoteId != null && comment.remoteId != 0L);
        ArticleHeader item;
        // The parent is the comment's own parent when it has one and otherwise the comment itself;
        // it stays null when no comment is given.
        Comment parent = null;
        if (comment != null) {
            if (comment.parent != null) {
                parent = comment.parent;
            } else {
                parent = comment;
            }
        }
        if (update) {
            // an update of a top-level comment is stored without a parent
            item = new ArticleHeader(
                    "PostComment", response.issueId,
                    comment.parent == null ? null : parent, response.articleId, response.articleTitle, pageName, opinion, artifacts);
            // remoteId selects which stored action is replaced; unlike the insert path, the item
            // is named "PostComment" rather than pid.
            return OfflineActionStore.updateActionData(session.database.getDefaultService(), item, comment.remoteId);
        }
        item = new ArticleHeader(pid, response.issueId,
                parent, response.articleId, response.articleTitle, pageName, opinion, artifacts);

        return OfflineActionStore.insertAction(session.database.getDefaultService(), item);
    }
}
