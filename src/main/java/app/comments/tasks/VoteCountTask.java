/*
 * Saves a vote on a comment as an offline VoteRecordRequest, inserting it or updating the matching
 * stored record. It returns the comment's predicted counts as {like, hate, vote}. The counts start
 * from the comment's likeVotes and hateVotes, drop the previous vote and then add the new one.
 */
package app.comments.tasks;

import app.bookmarks.collections.CommentThreadAdapter;
import app.offline.OfflineActionStore;
import app.offline.items.VoteRecordRequest;
import app.view.util.AppUtils;

import java.util.concurrent.Callable;

 public final class VoteCountTask implements Callable<Object> {

    public final String key;
    public final CommentThreadAdapter.CommentAction votes;
    public final com.evsanor.pressreader.android.core.Service service;

    public VoteCountTask(String key, CommentThreadAdapter.CommentAction votes, com.evsanor.pressreader.android.core.Service service) {
        this.key = key;
        this.votes = votes;
        this.service = service;
    }

    @Override
    public Object call() {
        VoteRecordRequest request = new VoteRecordRequest(key, votes.comment.postId, votes.vote);

        VoteRecordRequest r = (VoteRecordRequest) OfflineActionStore.findAction(request, service);
        int like, hate;
        if (r == null) {
            OfflineActionStore.insertAction(service, request);
        } else {
            OfflineActionStore.updateAction(service, request, r.rowId);
        }

        like = votes.comment.likeVotes;
        hate = votes.comment.hateVotes;

        // withdraw the previous vote before counting the new one
        if (r != null) {
            // A stored vote of 1 was a like; any other value, including the default 0 when the
            // field is absent, is withdrawn as a hate.
            int currentVote = AppUtils.getIntOrDefault(r.data, "vote", 0);
            if (currentVote != 1) {
                hate--;
            } else {
                like--;
            }

        } else {
            // Without a stored record, the comment's currentVote is the previous vote; 0 means
            // there was none, so nothing is withdrawn.
            if (votes.comment.currentVote != 0) {
                if (votes.comment.currentVote != 1) {
                    hate--;
                } else {
                    like--;
                }
            }
        }

        // For example, likes 5, hates 2, previous vote 1 and new vote -1 give like 4 and hate 3;
        // any vote other than 1 counts as a hate.
        if (votes.vote == 1) {
            like++;
        } else {
            hate++;
        }
        return new int[]{like, hate, votes.vote};
    }
}
