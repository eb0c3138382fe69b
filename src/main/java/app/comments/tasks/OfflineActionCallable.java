/*
 * Deferred write of an offline action. With no known action id it inserts the request as a new
 * action; otherwise it overwrites the stored action with that id. It returns whatever
 * OfflineActionStore returns for the chosen call.
 */
package app.comments.tasks;

import app.offline.OfflineActionStore;
import app.offline.items.ArticleItem;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class OfflineActionCallable implements Callable {
    public final Long actionId;
    public final Service service;
    public final ArticleItem request;

    @Override
    public final Object call() {
        Long l = this.actionId;
        Service service = this.service;
        ArticleItem articleItem = this.request;
        return l == null ? OfflineActionStore.insertAction(service, articleItem) : OfflineActionStore.updateAction(service, articleItem, l.longValue());
    }

    public OfflineActionCallable(Long l, Service service, ArticleItem articleItem) {
        this.actionId = l;
        this.service = service;
        this.request = articleItem;
    }
}
