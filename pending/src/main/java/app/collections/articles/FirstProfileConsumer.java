package app.collections.articles;

import app.catalog2.Issue;
import app.dialog.Resource;

import java.util.List;

import kotlin.collections.CollectionsKt;

import o1.q.p;

public final class FirstProfileConsumer<T> implements s1.c.d0.e {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        // An empty or null result is a failure with no message, so observers see an error state
        // rather than an empty success.
        if (list == null || list.size() <= 0) {
            this.owner.articlesState.l(new Resource.Failure("", false, null, false, 12));
            return;
        }
        p<Resource<Issue>> pVar = this.owner.articlesState;
        // Only the first issue is published; any others in the list are ignored.
        Object first = CollectionsKt.first(list);
        pVar.l(new Resource.Success(first, false, 2));
    }

    public FirstProfileConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
