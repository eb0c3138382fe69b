/*
 * Completion step after a remote publish. It deletes the post_draft_cache file and then clears
 * both offline post flags through PostPublisher.resetUserFlags.
 */
package app.comments.tasks;

import app.di.AppContainer;

import java.util.Objects;

public final class PostDraftCleanupAction implements io.reactivex.functions.Action {
    public final PostPublisher publisher;

    @Override
    public final void run() {
        PostPublisher postPublisher = this.publisher;
        Objects.requireNonNull(postPublisher);
        AppContainer.getInstance().appContext.deleteFile("post_draft_cache");
        postPublisher.resetUserFlags();
    }

    public PostDraftCleanupAction(PostPublisher postPublisher) {
        this.publisher = postPublisher;
    }
}
