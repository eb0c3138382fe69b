/*
 * Rx error consumer that flips an article's local read-later state whatever the throwable is:
 * non-empty ids are cleared together with legacyName, while empty ids receive the read-later
 * collection id and a fresh random UUID as legacyName.
 */
package app.comments;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.issue.layout.Article;
import io.reactivex.functions.Consumer;

import java.util.UUID;

public final class ReadLaterToggleHandler<T> implements Consumer<Throwable> {
    public final Article article;
    public final Collection readLaterCollection;

    public ReadLaterToggleHandler(Article article, Collection collection) {
        this.article = article;
        this.readLaterCollection = collection;
    }

    @Override
    public final void accept(Throwable th) {
        if (!this.article.articleIds.isEmpty()) {
            this.article.articleIds.clear();
            this.article.legacyName = null;
            return;
        }
        this.article.articleIds.add(this.readLaterCollection.id);
        this.article.legacyName = UUID.randomUUID().toString();
    }
}
