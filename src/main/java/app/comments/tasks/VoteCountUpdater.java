/*
 * Records an article vote offline, adjusts the article's counts and announces the result on the
 * RxBus. pageHeight holds the count that a vote of 1 raises, pageIndex the count that any other
 * vote raises, and pageWidth the current vote, where 0 means none. The stored action is looked up
 * before it is overwritten, so its vote is still the previous one.
 */
package app.comments.tasks;

import app.feed.selection.ArticleVote;
import app.issue.layout.Article;
import app.offline.OfflineActionStore;
import app.offline.items.UnknownRequest;
import app.rx.RxBus;

import com.evsanor.pressreader.android.core.Service;

public final class VoteCountUpdater implements io.reactivex.functions.Action {
    public final Article article;
    public final int action;
    public final Service service;

    @Override
    public final void run() {
        Article article = this.article;
        int vote = this.action;
        Service service = this.service;
        UnknownRequest articleVoteAction = new UnknownRequest(article.getRootTitle(), vote);
        // An existing matching action is updated in place by its rowId. Otherwise a new one is
        // inserted, so each article keeps one vote action.
        UnknownRequest existingAction = (UnknownRequest) OfflineActionStore.findAction(articleVoteAction, service);
        if (existingAction == null) {
            OfflineActionStore.insertAction(service, articleVoteAction);
        } else {
            OfflineActionStore.updateAction(service, articleVoteAction, existingAction.rowId);
        }
        int likeCount = article.pageHeight;
        int dislikeCount = article.pageIndex;
        // Take back the previous vote before counting the new one
        if (existingAction != null) {
            if (existingAction.getVote() != 1) {
                dislikeCount--;
            } else {
                likeCount--;
            }
        } else {
            // Without a stored action, the vote already on the article is withdrawn, unless it is
            // 0.
            int previousVote = article.pageWidth;
            if (previousVote != 0) {
                if (previousVote != 1) {
                    dislikeCount--;
                } else {
                    likeCount--;
                }
            }
        }
        // For example, with counts of 10 and 3 and no earlier vote, a vote of 1 gives 11 and 3. If
        // the stored action is already 1, voting 1 again gives 10 then 11, so the count is
        // unchanged.
        if (vote == 1) {
            likeCount++;
        } else {
            dislikeCount++;
        }
        article.pageWidth = vote;
        article.pageHeight = likeCount;
        article.pageIndex = dislikeCount;
        // Subscribers receive {vote, pageHeight count, pageIndex count} keyed by the article's
        // root title, after the article's own fields are updated.
        int[] iArr = {vote, likeCount, dislikeCount};
        RxBus rxBus = RxBus.instance;
        ArticleVote articleVote = new ArticleVote(article.getRootTitle(), iArr);
        rxBus.subject.onNext(articleVote);
    }

    public VoteCountUpdater(Article article, int i, Service service) {
        this.article = article;
        this.action = i;
        this.service = service;
    }
}
