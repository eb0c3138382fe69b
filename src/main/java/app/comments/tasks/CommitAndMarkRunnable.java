/*
 * Writes the article to the draft cache, then sets the post-offline-post setting to true and
 * leaves the save-draft setting as it is.
 */
package app.comments.tasks;

import app.article.model.Article;
import app.di.AppContainer;

import java.io.IOException;

public final class CommitAndMarkRunnable implements io.reactivex.functions.Action {
    public final PostPublisher draft;
    public final Article upload;

    public CommitAndMarkRunnable(PostPublisher draft, Article upload) {
        this.draft = draft;
        this.upload = upload;
    }

    @Override
    public void run() throws IOException {
        // An IOException here ends the run before the setting is changed.
        draft.writeDraftCache(upload);
        AppContainer.getInstance().getSettings()
                .setPostOfflinePost(true);
    }
}
