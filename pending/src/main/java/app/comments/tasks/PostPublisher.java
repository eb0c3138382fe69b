package app.comments.tasks;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import app.article.model.Post;
import app.view.util.AppUtils;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.Service;

import java.io.FileOutputStream;
import java.io.IOException;

import s1.c.e0.e.a.k;

/**
 * Publishes posts and saves drafts, remotely or through local runnables.
 */
public class PostPublisher {
    public s1.c.b publishPost(Service service, Post post) {
        if (AppUtils.isRemoteMode()) {
            s1.c.b postArticleRemote = AppUtils.postArticleRemote(service, post);
            s1.c.v publishRequest = new ApiRequest(service, new StringBuilder("posts/publish/").append(post.getArticleId()).toString()).post();
            // The publish request runs only after the post call completes, and draft cleanup runs
            // only after both succeed.
            return postArticleRemote.b(new k(publishRequest)).i(new PostDraftCleanupAction(this));
        }
        CommitAndMarkRunnable commitAndMarkRunnable = new CommitAndMarkRunnable(this, post);
        return new s1.c.e0.e.a.g(commitAndMarkRunnable);
    }

    public final void resetUserFlags() {
        AppContainer.getInstance().getSettings().setDraftPending(false);
        AppContainer.getInstance().getSettings().setPostPending(false);
    }

    public s1.c.b saveDraft(Service service, Post post) {
        if (AppUtils.isRemoteMode()) {
            return AppUtils.postArticleRemote(service, post).i(new CommitDraftRunnable(this, post));
        }
        CommitAndEnableRunnable commitAndEnableRunnable = new CommitAndEnableRunnable(this, post);
        return new s1.c.e0.e.a.g(commitAndEnableRunnable);
    }

    /**
     * Replaces the single draft cache file, so only the latest draft is kept.
     */
    public final void writeDraftCache(Post post) throws IOException {
        FileOutputStream openFileOutput = AppContainer.getInstance().appContext.openFileOutput("post_draft_cache", 0);
        openFileOutput.write(new Gson().toJson(post).getBytes());
        openFileOutput.close();
    }
}
