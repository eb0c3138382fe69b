/*
 * Applies a posted or edited comment to the in-memory ArticleComments model and returns that same
 * model. In edit mode it overwrites text, opinion and artifacts on the given comment in place.
 * Otherwise it builds a new Comment from the response's service and first author id and files it
 * under a key in postsByKey. It then either attaches the new comment as a reply and rebuilds the
 * post list, or appends it as a top-level post.
 */
package app.comments.tasks;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.comments.ArticleComments;
import app.comments.Comment;
import app.opinion.ui.Opinion;
import app.social.profile.UserProfile;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AddCommentTask implements Callable<Object> {
    public final boolean isEdit;
    public final Comment comment;
    public final String text;
    public final Opinion opinion;
    public final ArrayList artifacts;
    public final ArticleComments response;
    public final Long timestamp;

    public AddCommentTask(boolean isEdit, Comment c, String text,
                   Opinion opinion, ArrayList a,
                   ArticleComments response, Long timestamp) {
        this.isEdit = isEdit;
        this.comment = c;
        this.text = text;
        this.opinion = opinion;
        this.artifacts = a;
        this.response = response;
        this.timestamp = timestamp;
    }

    @Override
    public Object call() {

        // The edit path requires a non-null comment and leaves postsCount and both post
        // collections untouched.
        if (isEdit) {
            comment.text = text;
            comment.opinion = opinion;
            comment.artifacts = artifacts;

        } else {
            Service service = response.service;
            String firstAuthorId = response.firstAuthorId;

            Comment newComment = new Comment();
            newComment.parent = comment;
            newComment.text = text;
            newComment.opinion = opinion;
            newComment.artifacts = artifacts;

            UserInfo nfo = service.userInfo;
            // Falls back to the service's best title when no user info is loaded.
            String userName = nfo != null? nfo.nickname: service.getBestTitle();
            newComment.userProfile = new UserProfile(userName, firstAuthorId);
            newComment.accountNumber = service.expiryTime;
            // The timestamp field is set to -1, while the Long passed in is stored as remoteId.
            newComment.timestamp = -1L;
            newComment.remoteId = timestamp;

            // Uses postId when it is non-empty, else remoteId as text; for example, remoteId 42
            // gives the key "42".
            String key = TextUtils.isEmpty(newComment.postId) ? String.valueOf(newComment.remoteId)
                    : newComment.postId;
            // a reply: attach it to its parent and rebuild the post list
            if (comment != null) {
                response.postsByKey.put(key, newComment);

                comment.addReply(newComment);

                // Rebuilds posts from postsByKey in the map's iteration order; the contains check
                // keeps any comment from being added twice.
                response.posts = new ArrayList<>(response.postsByKey.size());

                for (Comment c : response.postsByKey.values()) {
                    if (!response.posts.contains(c)) {
                        response.addPost(c);
                    }
                }
            } else {
                response.posts.add(newComment);
                response.postsByKey.put(key, newComment);
            }

            // The count grows for replies and top-level posts alike.
            response.postsCount++;

        }
        return response;
    }
}
