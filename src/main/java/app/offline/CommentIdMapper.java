/*
 * Builds a map from each parent comment's local row id to the server post id of the comment it
 * became, after every parent add call in Single.zip has returned. It matches each row by searching
 * the returned comments for a recent one with the same text. The map then goes to
 * PostCommentConsumer, which posts the replies waiting on those parents.
 */
package app.offline;

import app.comments.ArticleComments;
import app.comments.Comment;
import app.feed.selection.ArticleStub;
import app.offline.items.ArticleHeader;
import app.rx.RxBus;

import java.util.HashMap;
import java.util.List;

public class CommentIdMapper implements io.reactivex.functions.Function {
    public final List comments;
    public final List offlineComments;

    public CommentIdMapper(OfflineActionStore queue, List comments, List offlineComments) {
        this.comments = comments;
        this.offlineComments = offlineComments;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        final Object[] commentsFeed = (Object[]) obj;
        final HashMap commentIdMap = new HashMap<>();
        // Only the last element of the zipped array is read, and all matching is done against its
        // comments.
        final ArticleComments articleComments = (ArticleComments) (commentsFeed[commentsFeed.length - 1]);
        for (Object item : comments) {
            ArticleHeader offlineComment = (ArticleHeader) item;
            Comment comment = findComment(articleComments, offlineComment);
            if(comment != null) {
                commentIdMap.put(offlineComment.rowId, comment.postId);
            }
        }
        // With no waiting replies PostCommentConsumer posts nothing, so the bus event is sent here
        // instead.
        if(offlineComments.size() == 0) {
            RxBus.instance.subject.onNext(new ArticleStub());
        }
        return commentIdMap;
    }

    // Finds a comment of the same account with the same text posted within the last five minutes.
    private Comment findComment(ArticleComments articleComments, ArticleHeader offlineComment) {
        String text = offlineComment.getText();
        for (Comment comment : articleComments.postsByKey.values()) {
            // 300000 ms is five minutes, and Math.abs accepts timestamps on either side of the
            // device clock.
            if (articleComments.service.expiryTime == comment.accountNumber
                    && text.equals(comment.text)
                    && Math.abs(comment.timestamp - System.currentTimeMillis()) < 300000L) {
                return comment;
            }
        }
        return null;
    }
}
