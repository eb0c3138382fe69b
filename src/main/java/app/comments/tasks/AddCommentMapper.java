/*
 * Turns each incoming Long into a deferred Single that runs AddCommentTask with the captured
 * comment data, using the Long as the task's timestamp. The six fields are fixed at construction,
 * so every emitted value yields a new Single over the same comment, text and response.
 */
package app.comments.tasks;

import app.comments.ArticleComments;
import app.comments.Comment;
import app.opinion.ui.Opinion;

import java.util.ArrayList;

public final class AddCommentMapper implements io.reactivex.functions.Function<Long, Object> {
    public final boolean isEdit;
    public final Comment comment;
    public final String text;
    public final Opinion opinion;
    public final ArrayList artifacts;
    public final ArticleComments response;

    public AddCommentMapper(boolean isEdit, Comment c, String text,
                     Opinion opinion, ArrayList a,
                     ArticleComments response) {

        this.isEdit = isEdit;
        this.comment = c;
        this.text = text;
        this.opinion = opinion;
        this.artifacts = a;
        this.response = response;
    }

    @Override
    public Object apply(Long t) {
        // Returns the Single itself rather than its result, so the caller must flatten it; the
        // task only runs on subscription.
        return io.reactivex.Single.fromCallable(new AddCommentTask(isEdit, comment, text, opinion, artifacts, response, t));
    }
}
