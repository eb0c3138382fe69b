/*
 * A bookmarks list inside the native flow that shows one bookmark collection at a time, with two
 * header layouts chosen by whether the new layout is enabled. The constructor subscribes to four
 * RxBus event types. Their consumers receive this view and update it on the main thread.
 * bindCollections picks the initial collection and installs an adapter. updateCollection swaps the
 * adapter when the user picks another collection. updateEmptyState reads the current adapter's
 * items to toggle the empty placeholder and section label, so an adapter must be installed before
 * it runs.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.subscription.events.ItemHolder;
import app.subscription.events.TitledItem;
import app.feed.selection.PageSetCollections;
import app.feed.selection.PageSetWrapper;
import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.NonRefreshingCollectionFeed;
import app.channel.holder.BookmarksViewHolderFactory;
import app.channel.holder.HomeFeedViewHolderFactory;
import app.feed.listeners.BookmarkInsertConsumer;
import app.feed.listeners.BookmarkUpdateConsumer;
import app.feed.listeners.BookmarksRefreshTask;
import app.feed.listeners.BookmarksRefresher;
import app.feed.listeners.BookmarksUpdateConsumer;
import app.feed.listeners.CollectionDialogClickListener;
import app.feed.listeners.CollectionOpenClickListener;
import app.feed.listeners.IssueListCallbacks;
import app.feed.card.PageSelector;
import app.bookmarks.collections.HomeFeedAdapter;
import app.articles.webbridge.ArticleHtmlController;
import app.rx.RxBus;
import app.view.util.AppUtils;
import app.client.core.lib.widget.decoration.DividerDecoration;

import java.util.List;
import java.util.Set;

import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BookmarksView extends FlowBlockListView {
    public static final int NO_FLAGS = 0;

    public final ImageView searchButton;
    public final TextView bookmarkSectionText;
    public final TextView titleText;
    public final View categoryHeaderHolder;
    public final ImageView menuButton;
    /**
     * Read once per instance, and the constructor, the binders and the grid setup branch on it.
     * createAdapter instead reads AppUtils.isNewLayoutEnabled() again on each call.
     */
    public boolean newLayoutEnabled = AppUtils.isNewLayoutEnabled();

    public BookmarksView(NativeSmartFlow flow, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector selector) {
        this(flow, issueListCallbacks, imageLoader, selector, false);
    }

    public BookmarksView(NativeSmartFlow nativeSmartFlow, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector selector,
                         boolean newFeed) {
        super(nativeSmartFlow, ArticleHtmlController.ViewMode.Bookmarks, issueListCallbacks, imageLoader, selector);
        bookmarkSectionText = findViewById(R.id.tv_bookmark_section);
        searchButton = findViewById(R.id.search);
        titleText = findViewById(R.id.tv_title);
        categoryHeaderHolder = findViewById(R.id.category_header_holder);
        // newFeed only decides whether the home icon starts out visible.
        homeIcon.setVisibility(newFeed ? VISIBLE : GONE);
        menuButton = toolbar.findViewById(R.id.toolbar_menu_toc);

        if (newLayoutEnabled) {
            TypedValue interfaceBackground = new TypedValue();

            // With resolveRefs set to true, interfaceBackground.data holds the final color value
            // and not a reference to one.
            getContext().getTheme().resolveAttribute(R.attr.feedCardBackground,
                    interfaceBackground, true);

            findViewById(R.id.root).setBackgroundColor(interfaceBackground.data);

            CollapsingToolbarLayout coll = findViewById(R.id.article_flow_collapsing_toolbar_layout);
            AppBarLayout.LayoutParams collParams = (AppBarLayout.LayoutParams) coll.getLayoutParams();

            setToolbarText(null, null);
            // With no scroll flags, the collapsing toolbar stays pinned instead of scrolling away
            // with the list.
            collParams.setScrollFlags(NO_FLAGS);

            menuIcon.setVisibility(VISIBLE);
            categoryHeaderHolder.setVisibility(VISIBLE);

            DividerDecoration divider = new DividerDecoration(getContext(), R.drawable.bookmarks_article_divider);
            recyclerView.addItemDecoration(divider);

            coll.setContentScrim(null);
            coll.setStatusBarScrim(null);

            searchButton.setVisibility(VISIBLE);

            bookmarkSectionText.setVisibility(VISIBLE);
        } else {
            // The old layout shows a plain "bookmarks" title with the toolbar menu button, and no
            // section label.
            setTitle(homeIcon.getResources().getString(R.string.bookmarks));

            searchButton.setVisibility(VISIBLE);
            bookmarkSectionText.setVisibility(GONE);
            menuIcon.setVisibility(VISIBLE);
            menuButton.setVisibility(VISIBLE);
        }

        LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) toolbarSpinner.getLayoutParams();
        tlp.gravity = Gravity.CENTER;
        toolbarSpinner.setLayoutParams(tlp);

        RecyclerViewEx rv = recyclerView;
        if (rv != null && rv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rv.getLayoutParams();
            // Clears any margins the layout gave the list, and requestLayout applies the change.
            lp.setMargins(0, 0, 0, 0);
            rv.requestLayout();
        }
        searchView.setVisibility(GONE);

        // Each subscription is added to disposables, so all four can be cleared with the view's
        // other subscriptions.
        disposables.add(RxBus.instance.observe(TitledItem.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarksRefresher(this)));
        disposables.add(RxBus.instance.observe(ItemHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarkInsertConsumer(this)));
        disposables.add(RxBus.instance.observe(PageSetCollections.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarkUpdateConsumer(this)));
        disposables.add(RxBus.instance.observe(PageSetWrapper.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarksUpdateConsumer(this)));

    }

    @Override
    public int getToolbarViewId() {
        return R.layout.bookmarks_toolbar;
    }

    public final HomeFeedAdapter createAdapter(AbstractFeedProvider feedSource) {
        return new HomeFeedAdapter(feedSource, AppUtils.isNewLayoutEnabled() ? new HomeFeedViewHolderFactory() : new BookmarksViewHolderFactory(),
                articleListener, viewFactory, flowNavigator, mode, true, new BookmarksRefreshTask(this), null);
    }

    /**
     * With no default, the first collection is used unless an "all" collection exists. For
     * example, [a, all, b] gives all and [a, b] gives a. An empty list leaves the collection null,
     * so the feed is built with null and the header setup below is skipped.
     */
    public void bindCollections(Service service, String feedId, List<Collection> collections, Collection defaultCollection) {
        Collection collection = defaultCollection;
        if (collection == null) {
            // falls back to the first collection unless an "all" collection exists
            for (Collection c : collections) {
                if (collection == null) {
                    collection = c;
                }


                if (c.id.equals("all")) {
                    collection = c;
                    break;
                }
            }
        }
        homeIcon.setOnClickListener(new CollectionOpenClickListener(this, service, feedId, collection));
        flowAdapter = createAdapter(new NonRefreshingCollectionFeed(service, feedId, collection));
        recyclerView.setAdapter(flowAdapter);

        // The grid and header text are set up only in the new layout and only when a collection
        // was resolved. Because the span lookup uses flowAdapter, this runs after the adapter is
        // set.
        if( collection != null && newLayoutEnabled ) {
            setupGridLayout();
            if( collection.id.equals("all") ) {
                titleText.setText(homeIcon.getResources().getString(R.string.bookmarks));
                titleText.setPadding(0, 0, 0, 0);
                bookmarkSectionText.setText(homeIcon.getResources().getString(R.string.bookmarks_view_all_bookmarks));
                bookmarkSectionText.setVisibility(VISIBLE);
            } else {
                titleText.setText(collection.name);
                // Non-"all" titles get a 38dp left inset, and the "all bookmarks" label is hidden.
                titleText.setPadding(AppUtils.dpToPx(38), 0, 0, 0);
                bookmarkSectionText.setVisibility(GONE);
            }
        }

        // The section label and the menu button share one listener that opens the collection
        // picker.
        CollectionDialogClickListener clickListener = new CollectionDialogClickListener(this, service, feedId);
        bookmarkSectionText.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
    }

    /**
     * True when the collection's id is in the filter set, or when the collection is the "all" one
     * and the set is not empty. For example, with the filter {x}: x matches, the "all" collection
     * matches, and y does not. An empty filter or a null collection never matches.
     */
    public final boolean matchesFilter(Collection collection, Set<String> filterChecks) {
        return collection != null && (filterChecks.contains(collection.id) || (!filterChecks.isEmpty() && collection.isAll()));
    }

    /**
     * selectedCollection must be non-null: the new-layout branch and the home-icon line read it
     * directly, and only the old-layout title checks for null.
     */
    public final void updateCollection(Service service, String filterId, Collection selectedCollection) {
        flowAdapter = createAdapter(new NonRefreshingCollectionFeed(service, filterId, selectedCollection));
        recyclerView.setAdapter(flowAdapter);

        if (newLayoutEnabled) {
            setupGridLayout();

            if (selectedCollection.id.equals("all")) {
                titleText.setText(homeIcon.getResources().getString(R.string.bookmarks));
                titleText.setPadding(0, 0, 0, 0);
                bookmarkSectionText.setText(homeIcon.getResources().getString(R.string.bookmarks_view_all_bookmarks));
                bookmarkSectionText.setVisibility(VISIBLE);
            } else {
                titleText.setText(selectedCollection.name);
                titleText.setPadding(AppUtils.dpToPx(38), 0, 0, 0);
                bookmarkSectionText.setVisibility(GONE);
            }
        } else {
            // The old layout falls back to the "bookmarks" title for a null collection, an empty
            // id or the "all" id.
            setTitle(selectedCollection == null || TextUtils.isEmpty(selectedCollection.id)
                    || selectedCollection.id.equals("all") ? homeIcon.getResources().getString(R.string.bookmarks) : selectedCollection.name);
        }

        // The home icon is shown only when a specific collection, not "all", is selected.
        homeIcon.setVisibility(selectedCollection.isAll() ? GONE : VISIBLE);
    }

    public void setupGridLayout() {
        TypedValue typedValue = new TypedValue();
        // The column count is read as a raw integer resource through TypedValue. The span lookup
        // gets the same count so that item spans match the grid.
        getContext().getResources().getValue(R.integer.rss_column_count, typedValue, true);
        layoutManager = new GridLayoutManager(getContext(), typedValue.data);
        layoutManager.setSpanSizeLookup(AppUtils.createSpanSizeLookup(newLayoutEnabled, flowAdapter, typedValue.data));
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void updateEmptyState() {
        final int itemCount = flowAdapter.getItemCount();
        // the list counts as empty when it holds only view types 12 and 6
        boolean empty = true;
        for (int i = 0; i < itemCount; ++i) {
            int viewtype = flowAdapter.getItemViewType(i);
            if (viewtype != 12
                    && viewtype != 6) {
                empty = false;
                break;
            }
        }

        TextView emptyTextView = (TextView) findViewById(R.id.empty_data_placeholder);
        emptyTextView.setText(R.string.bookmarks_view_empty);
        Drawable drawable = getContext().getDrawable(R.drawable.ic_download_cloud_grey);
        // setCompoundDrawables draws with the drawable's current bounds, so a 120 by 120 pixel box
        // is set first.
        drawable.setBounds(0, 0, 120, 120);
        emptyTextView.setCompoundDrawables(null, drawable, null, null);
        emptyTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_15));
        emptyTextView.setVisibility(empty ? VISIBLE : GONE);
        AbstractFeedProvider feedProviderReceiver = flowAdapter.feedSource;
        // The section label shows only when the feed is the "all" collection and the list is not
        // empty.
        if ((feedProviderReceiver instanceof NonRefreshingCollectionFeed)
                && ((NonRefreshingCollectionFeed) feedProviderReceiver).collection.id.equals("all")) {
            bookmarkSectionText.setVisibility(empty ? GONE : VISIBLE);
        } else {
            bookmarkSectionText.setVisibility(GONE);
        }
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
    }

}
