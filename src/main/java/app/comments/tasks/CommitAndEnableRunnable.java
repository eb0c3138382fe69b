/*
 * Writes the article to the draft cache, then turns the save-offline-post-draft setting on and the
 * post-offline-post setting off.
 */
package app.comments.tasks;

import app.article.model.Article;
import app.di.AppContainer;

import java.io.IOException;

public final class CommitAndEnableRunnable implements io.reactivex.functions.Action {
    public final PostPublisher draft;
    public final Article upload;

    public CommitAndEnableRunnable(PostPublisher draft, Article upload) {
        this.draft = draft;
        this.upload = upload;
    }

    @Override
    public void run() throws IOException {
        // If writeDraftCache throws IOException, the run stops here and neither setting changes.
        draft.writeDraftCache(upload);
        AppContainer.getInstance().getSettings()
                .setSaveOfflinePostDraft(true);
        AppContainer.getInstance().getSettings()
                .setPostOfflinePost(false);
    }
}
