/*
 * Consumer that takes an Issue structure and marks matching articles in the newspaper view's issue
 * layout. It first gathers the region id, article key, long article id and article id of every
 * non-null article in every section into one set. It then walks the related-article group of each
 * load area, matching titles against that set.
 */
package app.gallery;

import app.issue.layout.Article;
import app.issue.layout.IssueLayout;
import app.article.model2.Issue;

import com.evsanor.pressreader.android.NewspaperView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;

public final class ArticleLayoutMarker implements Consumer {
    public final NewspaperView view;

    @Override
    public final void accept(Object obj) {
        NewspaperView newspaperView = this.view;
        Issue structure = (Issue) obj;
        IssueLayout issueLayout = newspaperView.issue.issueContent;
        // One set mixes all four identifier kinds, so a title matches when it equals any of them.
        HashSet hashSet = new HashSet();
        // Both bounds are inclusive: if lastSectionIndex returns 2, sections 0, 1 and 2 are
        // scanned, and the same holds for articles within a section.
        for (int i = 0; i < structure.lastSectionIndex() + 1; i++) {
            for (int i2 = 0; i2 < structure.lastArticleIndex(i) + 1; i2++) {
                app.article.model2.Article entry = structure.getArticle(i, i2);
                if (entry != null) {
                    hashSet.add(entry.regionId);
                    hashSet.add(entry.articleKey);
                    hashSet.add(entry.longArticleId);
                    hashSet.add(entry.articleId);
                }
            }
        }
        // Every article group containing a known article is marked visible, the matching article primary
        for (Article area : issueLayout.loadAreas()) {
            // The group list is built once per area, so the inner loop marks the very articles the
            // outer loop is matching.
            ArrayList<Article> collectRelated = (ArrayList) area.collectRelated(true, true);
            for (Article article : collectRelated) {
                if (hashSet.contains(article.title)) {
                    article.isPrimary = true;
                    for (Article relatedArticle : collectRelated) {
                        relatedArticle.visible = true;
                    }
                }
            }
        }
    }

    public ArticleLayoutMarker(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
