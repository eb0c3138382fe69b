/*
 * Publishes posts and saves drafts, remotely when in remote mode and through local commit
 * runnables otherwise. Both parts of a remote publish must finish before the draft cache and the
 * offline flags are cleared. writeDraftCache and resetUserFlags are the shared steps that the
 * callbacks use.
 */
package app.comments.tasks;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import app.article.model.Article;
import app.view.util.AppUtils;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.Service;

import java.io.FileOutputStream;
import java.io.IOException;


public class PostPublisher {
    public io.reactivex.Completable publishPost(Service service, Article post) {
        if (AppUtils.isRemoteMode()) {
            io.reactivex.Completable postArticleRemote = AppUtils.postArticleRemote(service, post);
            io.reactivex.Single publishRequest = new ApiRequest(service, new StringBuilder("posts/publish/").append(post.getArticleId()).toString()).post();
            // The publish request follows only after the article upload completes. If either step
            // fails, the cleanup does not run, and the draft file and flags stay in place.
            return postArticleRemote.andThen(publishRequest.ignoreElement()).doOnComplete(new PostDraftCleanupAction(this));
        }
        CommitAndMarkRunnable commitAndMarkRunnable = new CommitAndMarkRunnable(this, post);
        return io.reactivex.Completable.fromAction(commitAndMarkRunnable);
    }

    /**
     * Clears both the save-offline-draft and post-offline-post settings, so neither offline step
     * is pending afterwards.
     */
    public final void resetUserFlags() {
        AppContainer.getInstance().getSettings().setSaveOfflinePostDraft(false);
        AppContainer.getInstance().getSettings().setPostOfflinePost(false);
    }

    public io.reactivex.Completable saveDraft(Service service, Article post) {
        if (AppUtils.isRemoteMode()) {
            return AppUtils.postArticleRemote(service, post).doOnComplete(new CommitDraftRunnable(this, post));
        }
        CommitAndEnableRunnable commitAndEnableRunnable = new CommitAndEnableRunnable(this, post);
        return io.reactivex.Completable.fromAction(commitAndEnableRunnable);
    }

    /**
     * Overwrites post_draft_cache with the Gson JSON of the post. A later save replaces the
     * earlier draft.
     */
    public final void writeDraftCache(Article post) throws IOException {
        FileOutputStream openFileOutput = AppContainer.getInstance().appContext.openFileOutput("post_draft_cache", 0);
        openFileOutput.write(new Gson().toJson(post).getBytes());
        openFileOutput.close();
    }
}
