package app.flow.article;

import android.text.TextUtils;

import c1.q.i;
import c1.v.c.k;

import app.article.model2.Article;
import app.content.ContentArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the articles whose source item has a non-empty summary.
 */
public final class ArticleFilter<T, R> implements s1.c.d0.h<List<? extends Article>, List<? extends Article>> {
    /**
     * Shared instance; the class keeps no state.
     */
    public static final ArticleFilter instance = new ArticleFilter();

    @Override
    public List<? extends Article> apply(List<? extends Article> radioArticles) {
        List<? extends Article> iterable = radioArticles;
        k.e(iterable, "radioArticles");
        ArrayList filtered = new ArrayList();
        for (Object element : iterable) {
            Article article = (Article) element;
            ContentArticle sourceItem = article.sourceItem;
            // A missing source item counts as an empty summary, so such articles are dropped.
            if (!TextUtils.isEmpty(sourceItem != null ? sourceItem.summary : null)) {
                filtered.add(element);
            }
        }
        // Returns a new list; the input is not changed, and an all-empty input yields an empty
        // list.
        return i.i0(filtered);
    }
}
