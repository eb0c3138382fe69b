/*
 * Merges a freshly loaded comment set into the view's existing comments object in place, so the
 * view keeps the same object. Identifying strings are filled only where blank, while the vote
 * counts, post count and both post collections are replaced wholesale.
 */
package app.feed.comments;

import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.comments.ArticleComments;

import io.reactivex.functions.Consumer;

public final class CommentMergeConsumer implements Consumer<ArticleComments> {
    public final AddCommentView view;

    public CommentMergeConsumer(AddCommentView view) {
        this.view = view;
    }

    @Override
    public final void accept(ArticleComments _comments) {
        // Message 200005 is sent before any field changes and 200001 after all of them, so the
        // second message always follows a complete merge.
        view.handler.sendEmptyMessage(200005);
        ArticleComments comments = view.commentsThread;
        // Identifying strings already set on the view are kept
        if (TextUtils.isEmpty(comments.articleId)) {
            comments.articleId = _comments.articleId;
        }
        if (TextUtils.isEmpty(comments.articleTitle)) {
            comments.articleTitle = _comments.articleTitle;
        }
        if (TextUtils.isEmpty(comments.issueId)) {
            comments.issueId = _comments.issueId;
        }
        comments.likeVotes = _comments.likeVotes;
        comments.hateVotes = _comments.hateVotes;
        comments.currentVote = _comments.currentVote;
        comments.postsCount = _comments.postsCount;
        comments.postsByKey = _comments.postsByKey;
        comments.posts = _comments.posts;
        view.handler.sendEmptyMessage(200001);
    }
}
