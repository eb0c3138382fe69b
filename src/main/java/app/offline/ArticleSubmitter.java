/*
 * Takes a parsed draft article and hands it to the store's repository, either publishing it or
 * saving it as a draft.
 */
package app.offline;

import com.evsanor.pressreader.android.core.Service;

import app.article.model.Article;

public final class ArticleSubmitter implements io.reactivex.functions.Consumer {
    public final OfflineActionStore offlineActionStore;
    public final boolean publish;
    public final Service service;

    public ArticleSubmitter(OfflineActionStore offlineActionStore, boolean publish, Service service) {
        this.offlineActionStore = offlineActionStore;
        this.publish = publish;
        this.service = service;
    }

    @Override
    public final void accept(Object item) {
        Article draft = (Article) item;
        // publish is the post_offline_post setting read by syncSubmitArticle; the subscription
        // joins the store's disposables, so it is cancelled along with them.
        offlineActionStore.disposables.add((publish ? offlineActionStore.repository
                .publishPost(service, draft) :
                offlineActionStore.repository
                .saveDraft(service, draft)).subscribe());
    }
}
