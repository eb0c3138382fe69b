/*
 * Writes the article to the draft cache and then resets the publisher's user flags; a failed write
 * throws IOException before the reset runs.
 */
package app.comments.tasks;

import app.article.model.Article;

import java.io.IOException;

public final class CommitDraftRunnable implements io.reactivex.functions.Action {
    public final PostPublisher draft;
    public final Article upload;

    public CommitDraftRunnable(PostPublisher draft, Article upload) {
        this.draft = draft;
        this.upload = upload;
    }

    @Override
    public void run() throws IOException {
        draft.writeDraftCache(upload);
        draft.resetUserFlags();
    }
}
