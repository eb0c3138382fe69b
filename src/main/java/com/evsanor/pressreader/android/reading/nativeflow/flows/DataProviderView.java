/*
 * A flow list view for a given view mode. It looks up its header views from the base layout and
 * shows or hides the search button based on the host configuration for this context and flow. The
 * inline search view is always hidden.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

import app.di.AppContainer;
import app.feed.listeners.IssueListCallbacks;
import app.feed.card.PageSelector;
import app.articles.webbridge.ArticleHtmlController;

public class DataProviderView extends FlowBlockListView {

    public static final int NO_FLAGS = 0;

    public final ImageView iconView;
    public final ImageView searchButton;
    public final TextView titleText;
    public final LinearLayout titleHolder;
    public final TextView subtitleText;
    public final View categoryHeaderHolder;

    public DataProviderView(NativeSmartFlow flow, ArticleHtmlController.ViewMode viewMode, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector selector,
                            boolean newFeed) {
        super(flow, viewMode, issueListCallbacks, imageLoader, selector);


        // These ids must exist in the base class's layout. searchButton is used directly below,
        // and the other views are kept in fields for callers.
        iconView = findViewById(R.id.iv_icon);
        searchButton = findViewById(R.id.search);
        titleText = findViewById(R.id.tv_title);
        titleHolder = findViewById(R.id.title_holder);
        subtitleText = findViewById(R.id.tv_subtitle);
        categoryHeaderHolder = findViewById(R.id.category_header_holder);

        // The host configuration decides per context and flow whether the search button is shown.
        if (AppContainer.getInstance()
                .getHostConfig()
                .isSearchHidden(getContext(), flow)) {
            searchButton.setVisibility(GONE);
        } else {
            searchButton.setVisibility(VISIBLE);
        }

        // This inline search view is hidden whatever the host configuration says. Only the toolbar
        // search button depends on it.
        searchView.setVisibility(GONE);
    }
}
