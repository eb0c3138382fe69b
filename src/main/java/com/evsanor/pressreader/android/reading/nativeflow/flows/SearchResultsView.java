/*
 * Search-results list that reuses FlowBlockListView unchanged and only selects the Search view
 * mode, so every other behaviour comes from the parent.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

import app.feed.listeners.IssueListCallbacks;
import app.feed.card.PageSelector;
import app.articles.webbridge.ArticleHtmlController;

public class SearchResultsView extends FlowBlockListView {

    public SearchResultsView(NativeSmartFlow parent, IssueListCallbacks articleListener, app.pageslider.filter.ImageLoader viewFactory, PageSelector flowNavigator) {
        super(parent, ArticleHtmlController.ViewMode.Search, articleListener, viewFactory, flowNavigator);
    }

}
