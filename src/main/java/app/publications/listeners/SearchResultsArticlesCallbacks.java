/*
 * Handles article events from the article opener inside search results. Opening an article parses
 * its issue id into a NewspaperInfo and opens or fetches that issue from the enclosing reader
 * activity. The article menu shows a language picker, and the chosen language redisplays the
 * article in the results view. A page change refreshes the matching card in the results adapter.
 * Buy, link, text-selection and current-item callbacks do nothing, and the mode reported is always
 * Search.
 */
package app.publications.listeners;

import android.view.View;

import app.articles.webbridge.ArticleHtmlController;
import app.article.share.CatalogHelpers;
import app.collections.dialog.LanguagePicker;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.gallery.BaseReaderActivity;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.issue.opener.IssueOpener;
import app.nav.Navigator;
import app.opinion.ui.Opinion;
import app.reading.article.ArticleOpener;
import app.resources.download.LanguageTranslations;
import app.search.SearchQuery;
import app.toc.items.ArticleCardItem;
import app.toc.items.ListItem;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultsArticlesCallbacks implements ArticleOpener.Listener {
    public final SearchResultsArticlesView resultsView;

    public SearchResultsArticlesCallbacks(SearchResultsArticlesView view) {
        this.resultsView = view;
    }

    @Override
    public void onArticleBuy(Article article) {
    }

    @Override
    public void onArticleOpened(final Article article) {
        // A null article is ignored. A non-null article without an issue fails at the check that
        // follows.
        if (article == null) {
            return;
        }
        Issue issue = article.issue;
        Intrinsics.checkNotNull(issue);
        Intrinsics.checkNotNullExpressionValue(issue, "article!!.issue!!");
        // The article's display title becomes the subtitle of the parsed info before opening.
        NewspaperInfo info = NewspaperInfo.parseFromString(issue.getId());
        info.subtitle = article.getDisplayTitle();
        // The cast assumes the results view's context resolves to a BaseReaderActivity; any other
        // activity throws ClassCastException.
        BaseReaderActivity activity = (BaseReaderActivity) Navigator.ContextHelper.findActivity(this.resultsView.getContext());
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
        // The options carry only the info, and the third argument is null.
        CatalogHelpers.openOrFetchIssue(activity, options, null);
    }

    @Override
    public void onArticleMenu(final Article article, View view) {
        // The picker is built on the results view's context; its document and Search reading mode
        // are set before it is shown.
        LanguagePicker picker = new LanguagePicker(this.resultsView.getContext(), null);
        picker.currentDocument = article;
        picker.readingMode = ArticleHtmlController.ViewMode.Search;
        // The listener captures the final article, so the picked language redisplays that same
        // article.
        picker.listener = new LanguagePicker.LanguageListener() {
            @Override
            public final void onLanguageSelected(LanguageTranslations.Language language) {
                // The results view is given null for the middle argument together with the chosen
                // translation.
                resultsView.showArticle(article, null, language);
            }
        };
        picker.showLanguagePicker();
    }

    @Override
    public void onExternalLink(SearchQuery searchQuery) {
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        // Fixed mode; onArticleMenu hands the same value to the picker.
        return ArticleHtmlController.ViewMode.Search;
    }

    @Override
    public void onPageChanged(String str, int i) {
        // A null id or a missing adapter leaves nothing to refresh.
        if (str != null) {
            SearchResultsArticlesAdapter adapter = this.resultsView.articlesAdapter;
            if (adapter != null) {
                Intrinsics.checkNotNullParameter(str, "articleId");
                // mData is the adapter's own list. It is scanned from the start and the first
                // match wins.
                List<ListItem> items = adapter.items;
                Intrinsics.checkNotNullExpressionValue(items, "mData");
                // Find the card showing this article and refresh it
                Iterator<ListItem> it = items.iterator();
                int i2 = 0;
                while (true) {
                    if (it.hasNext()) {
                        ListItem next = it.next();
                        Intrinsics.checkNotNullExpressionValue(next, "it");
                        FeedItem feedItem = next.item;
                        // A match needs an ArticleCardItem wrapping an ArticleFeedItem whose
                        // article root title equals str. For example, with [header, card A, card
                        // B] and str equal to B's root title, the scan stops at index 2.
                        if ((next instanceof ArticleCardItem) && (feedItem instanceof ArticleFeedItem) && Intrinsics.areEqual(((ArticleFeedItem) feedItem).article.getRootTitle(), str)) {
                            break;
                        }
                        i2 += 1;
                    } else {
                        // -1 means the scan reached the end without a match.
                        i2 = -1;
                        break;
                    }
                }
                // Nothing is refreshed when no card matched.
                if (i2 < 0 || i2 >= items.size()) {
                    return;
                }
                // Rebinds only that one row instead of the whole list.
                adapter.notifyItemChanged(i2);
            }
        }
    }

    @Override
    public void onLinkOpened(SearchQuery searchQuery) {
    }

    @Override
    public void onTextSelected(Opinion opinion) {
    }

    @Override
    public Object getCurrentItem() {
        // No current item is exposed to the opener.
        return null;
    }
}
