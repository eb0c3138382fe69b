/*
 * A stateless RxJava map step, shared through the single instance, that copies the matching
 * articles into a new list in their original order; RadioPlaylist applies it to the articles built
 * at its first load.
 */
package app.flow.article;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import java.util.Objects;

import kotlin.collections.CollectionsKt;

import app.article.model2.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the articles whose source item has a non-empty summary.
 */
public final class ArticleFilter<T, R> implements Function<List<? extends Article>, List<? extends Article>> {
    public static final ArticleFilter instance = new ArticleFilter();

    @Override
    public List<? extends Article> apply(List<? extends Article> radioArticles) {
        List<? extends Article> iterable = radioArticles;
        Objects.requireNonNull(iterable, "radioArticles");
        ArrayList filtered = new ArrayList();
        for (Object element : iterable) {
            Article article = (Article) element;
            app.issue.layout.Article sourceItem = article.sourceItem;
            // A null source item counts as an empty summary, so such articles are dropped too.
            if (!TextUtils.isEmpty(sourceItem != null ? sourceItem.summary : null)) {
                filtered.add(element);
            }
        }
        return CollectionsKt.toList(filtered);
    }
}
