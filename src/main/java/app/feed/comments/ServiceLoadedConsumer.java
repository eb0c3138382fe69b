/*
 * Callback that runs when an ArticleStub arrives. It fetches the default service from the sync
 * manager, stores it on both the thread view and its comments thread, and then loads the thread
 * with it.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di.AppContainer;
import app.feed.selection.ArticleStub;

import io.reactivex.functions.Consumer;

public final class ServiceLoadedConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;

    public ServiceLoadedConsumer(BaseCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public final void accept(Object o) {
        BaseCommentsThreadView this_ = threadView;
        ArticleStub stub = (ArticleStub) o;

        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        // Both fields are set before loadThread, so the view and its thread hold the same service
        // when loading starts.
        this_.service = service;
        this_.commentsThread.service = service;
        this_.loadThread(service, this_.threadModel, this_.articleId);
    }
}
