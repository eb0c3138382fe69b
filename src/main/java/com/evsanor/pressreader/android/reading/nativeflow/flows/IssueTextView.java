/*
 * Lists one issue's contents in SmartFlow mode under a toolbar that shows an animated page preview
 * and a label with the date and page count. updatePageInfo follows the article being read: it
 * animates the preview only when the page changes, and rewrites the label from the issue's current
 * page. scrollToArticle moves the list to the first text or article row on or after the issue's
 * current page. Both methods read issue, and the label also reads dateText, so these should be set
 * before either method is called.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

import app.feed.listeners.IssueListCallbacks;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.TextItem;
import app.articles.webbridge.ArticleHtmlController;
import app.issue.layout.Article;
import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.di.AppContainer;

public class IssueTextView extends FlowBlockListView {

    public static final int DEFAULT_POSITION = 0;

    public final String tag = getClass().getSimpleName();
    /**
     * Last page shown in the preview. Starting at -1 makes the first article always trigger a
     * load, and comparing against it picks the animation direction.
     */
    public int lastPageNumber = -1;
    public AnimatedPagePreview pagePreview;
    public final View tocButton = toolbar.findViewById(R.id.toolbar_menu_toc);
    public ImageView listenIcon;
    public ImageView favouriteIcon;
    public final ImageView mastheadIcon;
    public final TextView positionText;
    public String title;
    /** The issue whose contents this view lists. */
    public LibraryItem issue;
    public String issueUrl;
    public String dateText;

    public IssueTextView(NativeSmartFlow parent, IssueListCallbacks articleListener, app.pageslider.filter.ImageLoader viewFactory, PageSelector flowNavigator) {
        super(parent, ArticleHtmlController.ViewMode.SmartFlow, articleListener, viewFactory, flowNavigator);

        pagePreview = findViewById(R.id.page_preview);
        pagePreview.setPdfDocumentController(viewFactory);

        // Hides search, the menu and the search icon group; this toolbar shows the page position
        // instead.
        searchView.setVisibility(View.GONE);
        menuIcon.setVisibility(GONE);
        toolbar.findViewById(R.id.iconsWithSearch).setVisibility(View.GONE);

        listenIcon = (ImageView) findViewById(R.id.tools_listen);

        favouriteIcon = (ImageView) findViewById(R.id.toolbar_favourite);
        // The favourite icon is shown only when the feature flag is on and the sync manager has no
        // services at all.
        if (AppContainer.getInstance().getSessionManager().featureFlags.isFavouriteEnabled() && AppContainer.getInstance().getSyncManager().getAllServices().isEmpty()) {
            favouriteIcon.setVisibility(View.VISIBLE);
        } else {
            favouriteIcon.setVisibility(View.GONE);
        }

        mastheadIcon = toolbar.findViewById(R.id.toolbar_spinner_masthead);

        positionText = (TextView)toolbar.findViewById(R.id.title_current_position);

    }

    /**
     * Example: with lastPageNumber 3, an article on page 5 gives forward true and loads page 5; a
     * second article on page 5 then returns at once without touching the preview or the label.
     */
    public void updatePageInfo(Article article, boolean immediate) {
        int articlePage = article.frame.pageNumber;
        if (lastPageNumber == articlePage) {
            return;
        }

        final boolean forward = articlePage > lastPageNumber;
        lastPageNumber = articlePage;

        pagePreview.loadPage(article, "", forward, immediate);
        if (positionText != null && issue != null) {
            positionText.setVisibility(View.VISIBLE);
            IssueLayout content = issue.issueContent;
            if (content != null) {
                // The label uses issue.currentPageNumber, not the article's page, and treats it as
                // 1-based, so page 1 reads index 0 of getPages. The text has the form "<dateText>
                // · <page text>".
                IssuePage page = content.getPages().get(issue.currentPageNumber - 1);
                String pageNumber = String.format(getContext().getString(R.string.title_page), page.pageNumber, issue.getPageCount());
                positionText.setText(String.format("%1$s \u00b7 %2$s", dateText, pageNumber));
            } else {
                // Without loaded contents only the date is shown.
                positionText.setText(dateText);
            }
        }
    }

    /** @return The index of the recycler item that was scrolled to, -1 if none was scrolled to. */
    public int scrollToArticle(Article article) {
        if (flowAdapter == null) return -1;

        // The target is the issue's current page, or page 1 when no issue is set.
        int targetPage = (issue != null) ? issue.currentPageNumber : 1;

        int matchingItem = -1;
        int itemCount = flowAdapter.getItemCount();

        for (int i = 0; i < itemCount; ++i) {
            int viewType = flowAdapter.getItemViewType(i);

            // 1: text item rows, 2: article rows
            if (viewType == 1) {
                TextItem headline = (TextItem)flowAdapter.getRow(i).item;
                // Text rows compare their type value with the target page; rows below it are
                // skipped, as are rows of any other view type. Example: with target page 3 and
                // rows on pages 1, 2, 3 and 4, the loop stops at the third row and returns index
                // 2.
                if (headline.type < targetPage) continue;
            } else if (viewType == 2) {
                ArticleFeedItem articleItem = (ArticleFeedItem)flowAdapter.getRow(i).item;
                if (articleItem.article.frame.pageNumber < targetPage) continue;
            } else { continue; }

            matchingItem = i;
            break;
        }

        if (matchingItem >= 0) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // A LinearLayoutManager pins the row to the top edge with offset 0; any other manager
            // only brings it into view.
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager)lm).scrollToPositionWithOffset(matchingItem, 0);
            } else {
                lm.scrollToPosition(matchingItem);
            }
        }

        // Stays -1 when there is no adapter or no row reaches the target page, and then nothing
        // scrolls.
        return matchingItem;
    }

    /** Sets the contents' loading state; this view shows none, so it keeps no state. */
    public void setLoadingState(Object state) {
    }

}
