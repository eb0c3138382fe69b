package com.evsanor.pressreader.android.view;

import app.articles.parse.AbstractFeedProvider;
import app.articles.webbridge.ArticleHtmlController;
import app.bookmarks.collections.ReadingPageLayout;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;
import app.ui.misc.HomeFeedDelegate;
import app.ui.misc.HubFlowAdapter;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

/**
 * The home feed as the publications hub shows it: the feed rows come from HubFlowAdapter (the
 * hub's publication blocks ahead of the articles), and the row callbacks go through
 * HomeFeedDelegate, which also handles the blocks' reminders.
 */
public class PublicationsHomeFeedView extends HomeFeedView {

    public PublicationsHomeFeedView(NativeSmartFlow parent, IssueListCallbacks articleListener,
                                    app.pageslider.filter.ImageLoader viewFactory, PageSelector flowNavigator) {
        super(parent, articleListener, viewFactory, flowNavigator);
    }

    @Override
    public IssueListCallbacks wrapListener(IssueListCallbacks articleListener) {
        return new HomeFeedDelegate(this, articleListener);
    }

    @Override
    public ReadingPageLayout createAdapter(AbstractFeedProvider feedProvider, IssueListCallbacks articleListener,
                                           app.pageslider.filter.ImageLoader viewFactory, PageSelector flowNavigator,
                                           ArticleHtmlController.ViewMode mode, Boolean isHomeFlow,
                                           Runnable justUpdatedCallback) {
        return new HubFlowAdapter(feedProvider, articleListener, viewFactory, flowNavigator, mode, isHomeFlow,
                justUpdatedCallback);
    }
}
