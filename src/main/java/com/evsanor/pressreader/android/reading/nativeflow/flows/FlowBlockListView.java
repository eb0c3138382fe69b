/*
 * An abstract screen that shows an article feed as a two-column grid. The constructor combines a
 * shell layout with list and toolbar layouts that subclasses may swap, wires the toolbar and
 * bottom-bar buttons, and installs a scroll listener. Each time scrolling stops, the listener
 * records the visible cards in a reading-map tracker and reports an article to the
 * IssueListCallbacks. Translation, restoring the original text and resize events all reload the
 * feed through updateAdapter, which restores the first visible row. The constructor never sets
 * flowAdapter, so it must be assigned before the list scrolls or reloads, and release() must be
 * called to unhook listeners, close the tracker and dispose subscriptions.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.reading.article.ArticleTranslationHost;
import app.feed.listeners.AdapterNotifyRunnable;
import app.feed.listeners.EmptyClickListener;
import app.feed.listeners.FlowAdapterRefreshConsumer;
import app.feed.listeners.FlowPopupItemListener;
import app.feed.listeners.FlowRefreshClickListener;
import app.feed.listeners.IssueListCallbacks;
import app.feed.listeners.MenuItemSelectListener;
import app.feed.listeners.MenuOpenListener;
import app.feed.listeners.NoOpClickListener;
import app.feed.listeners.PageSliderClickListener;
import app.feed.listeners.PageViewClickListener;
import app.feed.listeners.RadioClickListener;
import app.feed.listeners.SmartFlowClickListener;
import app.feed.listeners.TocClickListener;
import app.feed.card.ParallaxScrollListener;
import app.feed.card.PageSelector;
import app.feed.card.TextStyler;
import app.bookmarks.collections.HomeFeedAdapter;
import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.TopNewsFeedProvider;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.collections.dialog.FontSizeSheet;
import app.toc.items.ListItem;
import app.articles.webbridge.ArticleHtmlController;
import app.logging.LogRouter;
import app.issue.download.LibraryItem;
import app.catalog.net.HomefeedRequests;
import app.readingmap.ReadingMapTracker;
import app.readingmap.model.ReadingMapArticleEntry;
import app.readingmap.model.ReadingMapSession;
import app.analytics.tracking.ArticlePreviewTracker;
import app.issue.layout.Article;
import app.subscription.events.ToolbarButton;
import app.resources.download.LanguageTranslations;
import app.ui.misc.ContextMenuPopup;
import app.ui.decor.TabletGridSpacing;
import app.ui.menu.MenuItem2;
import app.di.AppContainer;
import app.rx.RxBus;
import app.view.util.AppUtils;
import app.pageslider.filter.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class FlowBlockListView extends CoordinatorLayout implements ArticleTranslationHost {

    public static final int INITIAL_INDEX = 0;
    public final Toolbar toolbar;
    public final ImageView homeIcon;
    public final ImageView menuIcon;
    public SearchView searchView;
    public final View bottomView;
    public final TextView toolbarSpinner;
    public final TextView titlePosition;
    public HomeFeedAdapter flowAdapter;
    public GridLayoutManager layoutManager;
    public RecyclerViewEx recyclerView;
    public PageSelector flowNavigator;
    public LibraryItem flowController;
    public View translationDisclaimer;
    public boolean backEnabled;
    /**
     * Bounds of the row range last written to the reading map. The idle-scroll handler skips a
     * pass when the current range matches them.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    /**
     * Holds the RxBus subscription made in the constructor and is disposed in release(). A
     * disposed CompositeDisposable also disposes anything added later, so the view is not reused
     * after release.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Collects one reading-map entry per idle scroll position. Its session name comes from the
     * view mode chosen in the constructor.
     */
    public final ReadingMapTracker decorator;
    public ArticleHtmlController.ViewMode mode;
    /**
     * Is cleared and replaced by the font-size sheet when the view's size changes while the popup
     * is showing.
     */
    public ContextMenuPopup popupDialog;
    public ImageLoader viewFactory;
    public IssueListCallbacks articleListener;

    public FlowBlockListView(final NativeSmartFlow flow, final ArticleHtmlController.ViewMode viewMode, IssueListCallbacks listener, ImageLoader imageLoader, PageSelector flowNavigator) {
        super(flow.getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The shell is inflated without attaching it, so the flow list and toolbar can be added to
        // it before it is added to this view as its single child.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.article_flow, (ViewGroup) this, false);
        // Inserting at index 0 puts the list beneath every other child of the shell. The toolbar,
        // added last, draws on top.
        viewGroup.addView(inflater.inflate(getFlowViewId(), (ViewGroup) this, false), 0);
        viewGroup.addView(inflater.inflate(getToolbarViewId(), (ViewGroup) this, false));
        addView(viewGroup);
        View addOpinionButton = findViewById(R.id.add_opinion_icon);
        // The add-opinion button is only shown in Opinion mode.
        addOpinionButton.setVisibility(viewMode.equals(ArticleHtmlController.ViewMode.Opinion) ? VISIBLE : GONE);
        addOpinionButton.setOnClickListener(new FlowRefreshClickListener(this));
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setContentInsetsAbsolute(0, 0);
        this.toolbar.setPadding(0, 0, 0, 0);
        this.toolbarSpinner = (TextView) this.toolbar.findViewById(R.id.toolbar_spinner);
        this.titlePosition = this.toolbar.findViewById(R.id.title_current_position);
        recyclerView = (RecyclerViewEx) findViewById(R.id.list);
        homeIcon = (ImageView) findViewById(R.id.homeIcon);
        menuIcon = (ImageView) findViewById(R.id.menu);
        this.searchView = (SearchView) findViewById(R.id.articleFlowSearchView);
        this.searchView.setSmartFlowView(flow);
        ViewGroup tintContainer = findViewById(R.id.searchTintParent);
        tintContainer.addView(this.searchView.createTintView());
        // The search hint mentions interests only when the session's feature flag for interest
        // search is on.
        if (AppContainer.getInstance().getSessionManager().featureFlags.isInterestSearchEnabled()) {
            this.searchView.setHint(getResources().getString(R.string.publications_stories_interests));
        } else {
            this.searchView.setHint(getResources().getString(R.string.publications_stories));
        }
        this.searchView.setListener(new SearchView.CloseListener() {

        });
        this.bottomView = findViewById(R.id.bottom);
        // The four bottom-bar buttons are wired only in SmartFlow mode. Every other mode hides the
        // bar, which also skips the disclaimer offset set up after the first layout below.
        if (viewMode == ArticleHtmlController.ViewMode.SmartFlow) {
            findViewById(R.id.toolbar_toc).setOnClickListener(new PageSliderClickListener(this));
            findViewById(R.id.tools_listen).setOnClickListener(new RadioClickListener(this));
            findViewById(R.id.tools_font).setOnClickListener(new TocClickListener(this));
            findViewById(R.id.page_preview_2).setOnClickListener(new PageViewClickListener(this));
        } else {
            this.bottomView.setVisibility(GONE);
        }
        this.articleListener = listener;
        this.flowNavigator = flowNavigator;
        // Two spans. A full-width row takes both spans and a half-width card takes one.
        this.layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside the adapter get the full 2-span width. Otherwise the item's
                // view type is used directly as its span size, so view types must stay within 1 to
                // 2.
                if (position <= -1 || position >= flowAdapter.getItemCount()) {
                    return 2;
                }
                return flowAdapter.items.get(position).getViewType();
            }
        };
        // Caching span indexes is valid because a position's span depends only on the item stored
        // there.
        lookup.setSpanIndexCacheEnabled(true);
        this.layoutManager.setSpanSizeLookup(lookup);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                int firstVisible;
                int lastVisible;
                // Only the idle state (0) is handled, so the reading map is updated once per stop
                // and not on every scroll frame.
                if (scrollState == 0) {
                    try {
                        ArrayList<Article> articles = new ArrayList<>();
                        int firstCompleteVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                        firstVisible = layoutManager.findFirstVisibleItemPosition();
                        lastVisible = layoutManager.findLastVisibleItemPosition();
                        if (firstVisible == -1 || lastVisible == -1) {
                            return;
                        }
                        // Repeated idle events over the same visible window are ignored, so the
                        // reading map gets no duplicate entries.
                        if (!(firstVisiblePosition == firstVisible && lastVisiblePosition == lastVisible)) {
                            firstVisiblePosition = firstVisible;
                            lastVisiblePosition = lastVisible;
                            Article lastArticle = null;
                            ReadingMapArticleEntry readingMapEntry = new ReadingMapArticleEntry();
                            int recycleHeight = recyclerView.getHeight();
                            String lastArticleToken = null;
                            while (firstVisible <= lastVisible) {
                                ListItem item = flowAdapter.getRow(firstVisible);
                                if (!(item == null || item.item == null || item.item.getToken() == null)) {
                                    lastArticleToken = item.item.getToken();
                                }
                                if (!(item == null || item.item == null || item.item.getToken() == null)) {
                                    lastArticleToken = item.item.getToken();
                                }
                                if (item.item instanceof ArticleFeedItem) {
                                    ArticleFeedItem articleFeedItem = (ArticleFeedItem) item.item;
                                    View view2 = layoutManager.findViewByPosition(firstVisible);
                                    // share of the list height taken by the visible part of the card
                                    float measuredRatio = view2.getHeight() * 1.0f / recycleHeight;
                                    float ratio;
                                    if (view2.getTop() < 0) {
                                        // The card is cut off at the top. With top -200 and height
                                        // 600, the ratio is (600 - 200) / 1000 = 0.4.
                                        ratio = (view2.getHeight() + view2.getTop()) * 1.0f / recycleHeight;
                                    } else if (((float) (view2.getTop() + view2.getHeight())) > ((float) recycleHeight)) {
                                        // The card runs past the bottom edge. With top 800 and
                                        // height 400, the ratio is (1000 - 800) / 1000 = 0.2.
                                        ratio = (recycleHeight - view2.getTop()) * 1.0f / recycleHeight;
                                    } else {
                                        ratio = measuredRatio;
                                    }
                                    Article article = articleFeedItem.article;
                                    articles.add(article);
                                    // The article in the first completely visible row is preferred
                                    // as the one reported to the listener.
                                    if (firstCompleteVisible == firstVisible) {
                                        lastArticle = article;
                                    }
                                    TextView descriptionView = (TextView) view2.findViewById(R.id.description);
                                    float textRatio = 0.0f;
                                    if (!(descriptionView == null || descriptionView.getLayout() == null)) {
                                        // The end offset of the description's last laid-out line
                                        // is the number of characters it shows.
                                        textRatio = (float) (descriptionView.getLayout().getLineEnd(descriptionView.getLayout().getLineCount() - 1) * 1);
                                        // article.ratio is filled lazily with the total character
                                        // length of all the article's text lines, then kept on the
                                        // article for later passes.
                                        if (article.ratio == 0.0f) {
                                            try {
                                                for (String textLine : article.getAllTextLines()) {
                                                    article.ratio += (float) textLine.length();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // For example, 300 shown characters of a 1200-character
                                        // article give 0.25. Math.min below caps the value at 1.
                                        textRatio /= article.ratio;
                                    }
                                    readingMapEntry.addItem(article.getRootTitle(), 0.0f, Math.min(1.0f, textRatio), ratio, false, article.summary, article.credit, article.rawJson);
                                    // Each visible article's profile is loaded, and an
                                    // ArticlePreviewTracker is passed the article as the consumer.
                                    // Errors are only printed.
                                    AppContainer.getInstance().getReaderState().getProfile(article).subscribe(new ArticlePreviewTracker(article), Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                                }
                                firstVisible++;
                            }
                            ReadingMapTracker tracker = decorator;
                            // The previous entry is closed before the new one is installed and
                            // started, so exactly one entry is open at a time.
                            tracker.closeEntry();
                            tracker.currentEntry = readingMapEntry;
                            decorator.markStart();
                            if (lastArticle == null && !articles.isEmpty()) {
                                // If no article row was fully visible, the middle article is used.
                                // With 5 articles the index is (int) 2.5 = 2; with 4 articles it
                                // is 2.
                                lastArticle = articles.get((int) ((((float) articles.size()) / 2.0f) * 1));
                            }
                            if (viewMode == ArticleHtmlController.ViewMode.SmartFlow) {
                                articleListener.setLastArticleDisplayed(FlowBlockListView.this, lastArticle);
                            }
                            if (viewMode == ArticleHtmlController.ViewMode.TopNews && lastArticleToken != null) {
                                // In TopNews mode, the last visible item token is sent to the home
                                // feed. onErrorComplete drops failures so the empty subscribe
                                // cannot raise them.
                                HomefeedRequests.fetchHomefeedToken(lastArticleToken).onErrorComplete().subscribe();
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure in the pass is logged and swallowed, so a bad row cannot
                        // crash scroll handling.
                        LogRouter.broadcast.errorThrowable("NativeSmartFlowView", ex);
                    }
                }
            }
        });
        if (viewMode == ArticleHtmlController.ViewMode.TopNews) {
            this.recyclerView.addOnScrollListener(new ParallaxScrollListener());
        }
        this.recyclerView.addItemDecoration(new TabletGridSpacing());
        mode = viewMode;
        viewFactory = imageLoader;
        int ordinal = viewMode.ordinal();
        // Maps the mode ordinal to a session name: 0 gives Articles, 1 Search, 2 Topnews and 3
        // Bookmarks. Every other ordinal also gives Articles.
        ReadingMapSession session = new ReadingMapSession(ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "Articles" : "Bookmarks" : "Topnews" : "Search" : "Articles", 1);
        this.decorator = new ReadingMapTracker(session, AppContainer.getInstance().getPageLoader());
        this.menuIcon.setOnClickListener(new MenuOpenListener(this));
        findViewById(R.id.root).setOnClickListener(EmptyClickListener.INSTANCE);
        findViewById(R.id.empty_data_placeholder).setOnClickListener(NoOpClickListener.INSTANCE);

        if (viewMode.ordinal() == 5 || viewMode.ordinal() == 6) {
            this.recyclerView.setPadding(0, 0, 0, 0);
        }
        // The back-arrow home icon calls reload on the listener passed to the constructor, and
        // does nothing when that listener is null.
        setHomeIcon(R.drawable.ic_arrow_back_black_24dp, true, true, new OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.reload();
                }
            }
        });
        translationDisclaimer = findViewById(R.id.translation_disclaimer);
        new LinkedList<View>() {
            { add(bottomView); add(translationDisclaimer); }};
        if (bottomView.getVisibility() == VISIBLE) {
            ViewTreeObserver vto = bottomView.getViewTreeObserver();
            // The bar's height is only known after layout. The listener removes itself first, so
            // the tags are set once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    bottomView.setTag(R.id.listview_scroll_on_open, AppUtils.dp(4));
                    // The tag stores the bar height minus 4 dp as a negative offset, the same
                    // value showTranslation uses to lift the disclaimer above the bar.
                    translationDisclaimer.setTag(R.id.listview_item_click_position, -bottomBarHeightOf(FlowBlockListView.this));
                }
            });
        }
        TextView showOriginal = translationDisclaimer.findViewById(R.id.show_original);
        showOriginal.setPaintFlags(8);
        showOriginal.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                translationDisclaimer.setVisibility(GONE);
                // Showing the original text empties the provider's items and saved articles and
                // clears its language. Then the feed is reset and reloaded with no ready callback.
                AbstractFeedProvider feedSource = flowAdapter.feedSource;
                feedSource.items.clear();
                feedSource.savedArticles.clear();
                feedSource.language = null;
                feedSource.reset();
                updateAdapter(null);
            }
        });
        translationDisclaimer.findViewById(R.id.translated_info).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                AppContainer.getInstance().getUserProfile().createAlertDialog(getContext(), null, getContext().getString(R.string.translation_disclaimer)).show();
            }
        });
        findViewById(R.id.search).setOnClickListener(new SmartFlowClickListener(this, flow));
        // Keeps the reference in a field so release() can remove this same listener.
        this.addOnLayoutChangeListener(this.layoutChangeListener);
        // TextStyler.Placeholder events on the bus refresh the adapter on the main thread.
        disposables.add(RxBus.instance.observe(TextStyler.Placeholder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowAdapterRefreshConsumer(this)));
    }

    public static int bottomBarHeightOf(FlowBlockListView view) {
        return view.getBottomBarHeight();
    }

    /**
     * The bar's measured height minus a 4 dp margin. It is 0 minus 4 dp until the bar has been
     * laid out.
     */
    private int getBottomBarHeight() {
        return bottomView.getHeight() - AppUtils.dp(4);
    }

    @Override // app.reading.article.ArticleTranslationHost
    public void showTranslation(final LanguageTranslations.Language language) {
        AbstractFeedProvider feedSource = flowAdapter.feedSource;
        feedSource.language = language.code;
        feedSource.reset();
        if (mode == ArticleHtmlController.ViewMode.TopNews) {
            TopNewsFeedProvider tnFeedSource;
            String lastToken = null;
            // The scan for a resume token starts one row above the first visible row. When row 0
            // is the first visible row, the start becomes -1, the check fails and no token is
            // taken.
            int firstVisible = layoutManager.findFirstVisibleItemPosition() - 1;
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            if (firstVisible >= 0 && lastVisible != -1) {
                for (int i = Math.max(0, firstVisible); i <= lastVisible; i++) {
                    ListItem item = flowAdapter.getRow(i);
                    if (!(item.item == null || item.item.getToken() == null)) {
                        // Keeps the last non-null token in the range, so the reloaded TopNews feed
                        // starts from the lowest tokened row on screen.
                        lastToken = item.item.getToken();
                    }
                }
            }
            if (lastToken != null) {
                tnFeedSource = (TopNewsFeedProvider) flowAdapter.feedSource;
                tnFeedSource.pageToken = lastToken;
                tnFeedSource.startToken = lastToken;
            }
        }
        updateAdapter(new Runnable() {
            public void run() {
                translationDisclaimer.setVisibility(VISIBLE);
                ((TextView) findViewById(R.id.translated_into)).setText(AppContainer.getInstance().appContext.getString(R.string.translated_into, new Locale(language.code).getDisplayLanguage(Locale.getDefault())));
                if (bottomView.getVisibility() == VISIBLE) {
                    // Lifts the disclaimer above the visible bottom bar by the bar height minus 4
                    // dp.
                    translationDisclaimer.setTranslationY((float) (-bottomBarHeightOf(FlowBlockListView.this)));
                    bottomView.setTranslationY(0.0F);
                }
            }
        });
    }

    /**
     * Detaches the layout listener, finishes the reading-map tracker, drops the adapter and
     * disposes bus subscriptions. The view is not used again afterward.
     */
    public void release() {
        removeOnLayoutChangeListener(this.layoutChangeListener);
        this.decorator.finish();
        this.recyclerView.setAdapter(null);
        this.disposables.dispose();
    }

    public final View.OnLayoutChangeListener layoutChangeListener = new RefreshCallback() {
        @Override
        public void onSizeChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A showing popup is dismissed and the field cleared before resetPopup runs.
            // resetPopup then skips its own dismiss and shows the font-size sheet.
            if (FlowBlockListView.this.popupDialog != null && FlowBlockListView.this.popupDialog.isShowing()) {
                FlowBlockListView.this.popupDialog.dismiss();
                ContextMenuPopup popup = FlowBlockListView.this.popupDialog;
                FlowBlockListView.this.popupDialog = null;
                View anchor = popup.getAnchorView();
                FlowBlockListView.this.resetPopup();
            }
            // The adapter refresh is posted so it runs after the current layout pass rather than
            // during it.
            FlowBlockListView.this.post(new AdapterNotifyRunnable(this));
        }
    };

    /**
     * Size listener of this list; the adapter refresh it posts reaches the list through it.
     */
    public abstract class RefreshCallback extends RecyclerViewEx.LayoutSizeListener {
        public final FlowBlockListView flowListView = FlowBlockListView.this;
    }

    /**
     * The listen item of the menu: asks for the radio (read aloud) like the radio button.
     */
    public void onPopupItemClick() {
        publishEvent(ToolbarButton.ToolbarAction.Radio);
    }

    /**
     * Opens the issue's contents, the page slider, as the toolbar's contents button does.
     */
    public void showTableOfContents() {
        publishEvent(ToolbarButton.ToolbarAction.PageSlider);
    }

    public void hideTitle() {
        this.titlePosition.setVisibility(GONE);
    }

    /**
     * Translation, and the listen menu item, need full access or a subscription.
     */
    public boolean canTranslate() {
        return AppUtils.hasFullAccess() || AppContainer.getInstance().getSettings().isSubscribed();
    }

    /**
     * Scans down from the first visible row to the first article or article group and hands that
     * article to articleListener.removeArticle. For a group it uses the group's first article, and
     * only when the group is not empty.
     */
    public void openFirstArticle() {
        ArticleFeedItem fItem;
        FeedItem item;
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (firstVisible != -1 && firstVisible < flowAdapter.getItemCount()) {
            FeedItem feedItem = flowAdapter.getRow(firstVisible).item;
            // The scan stops at the last adapter row. If no article row is found by then, nothing
            // is passed on.
            while (!(feedItem instanceof ArticleFeedItem) && !(feedItem instanceof ArticleGroupFeedItem) && firstVisible < flowAdapter.getItemCount() - 1) {
                firstVisible++;
                feedItem = flowAdapter.getRow(firstVisible).item;
            }
            if (feedItem instanceof ArticleFeedItem) {
                item = feedItem;
                fItem = (ArticleFeedItem) item;
                articleListener.removeArticle(fItem.article);
            } else if (feedItem instanceof ArticleGroupFeedItem) {
                ArticleGroupFeedItem gItem = (ArticleGroupFeedItem) feedItem;
                if (gItem.articles.size() > 0) {
                    List<ArticleFeedItem> list = gItem.articles;
                    item = list.get(0);
                    fItem = (ArticleFeedItem) item;
                    articleListener.removeArticle(fItem.article);
                }
            }
        }
    }

    public ArrayList<MenuItem2> getMenuNavItems() {
        final Resources resources = AppContainer.getInstance().appContext.getResources();
        ArrayList<MenuItem2> items = new ArrayList<>();
        // The listen item is added only when canTranslate() holds. That is the same condition as
        // its enabled flag, so an added item is always enabled. It is hidden when the user is
        // subscribed.
        MenuItem2 mi = new MenuItem2(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen), null, new FlowPopupItemListener(this));
        mi.visible = !AppContainer.getInstance().getSettings().isSubscribed();
        mi.enabled = AppUtils.hasFullAccess() || AppContainer.getInstance().getSettings().isSubscribed();
        if (canTranslate()) {
            items.add(mi);
        }
        // The font-size item is always present and is always last.
        items.add(new MenuItem2(0, R.drawable.am_font, resources.getString(R.string.btn_font_size), null, new MenuItemSelectListener(this)));
        return items;
    }

    /**
     * Reloads the feed while keeping the reader's place. The callback becomes the adapter's
     * onReady hook before resetFeed runs, and the saved first visible row is scrolled back into
     * view.
     */
    public final void updateAdapter(final Runnable callback) {
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        final int topPosition = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        this.flowAdapter.onReady = callback;
        this.flowAdapter.resetFeed();
        if (topPosition != -1) {
            this.recyclerView.getLayoutManager().scrollToPosition(topPosition);
        }
    }

    public ArticleHtmlController.ViewMode getMode() {
        return mode;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public String getTranslatedLanguageIso() {
        return this.flowAdapter.feedSource.language;
    }

    public final void publishEvent(ToolbarButton.ToolbarAction type) {
        RxBus.instance.subject.onNext(new ToolbarButton(type, null));
    }

    /**
     * The enabled argument is not stored. Only the back flag, the image and the click handler
     * change.
     */
    public void setHomeIcon(int drawableId, boolean enabled, boolean backIcon, OnClickListener onClickListener) {
        this.backEnabled = backIcon;
        this.homeIcon.setImageResource(drawableId);
        this.homeIcon.setOnClickListener(onClickListener);
    }

    public void setToolbarText(String text, OnClickListener listener) {
        this.toolbarSpinner.setText(text);
        // INVISIBLE rather than GONE keeps the toolbar layout stable when the text is empty.
        this.toolbarSpinner.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        // A null listener keeps whatever click handler the spinner already has.
        if (listener != null) {
            this.toolbarSpinner.setOnClickListener(listener);
        }
    }

    /**
     * Dismisses any open popup, then always opens a new font-size sheet.
     */
    public void resetPopup() {
        if (this.popupDialog != null) {
            this.popupDialog.dismiss();
        }
        new FontSizeSheet(this.getContext()).show();
    }

    public void setTitle(String title) {
        setToolbarText(title, null);
    }

    /**
     * Called from this class's constructor, so a subclass override runs before the subclass's own
     * fields are set and must not read them.
     */
    public int getFlowViewId() {
        return R.layout.article_flow_recycler_view;
    }

    /**
     * Like getFlowViewId, this is read during construction and must return a layout that works
     * without subclass state.
     */
    public int getToolbarViewId() {
        return R.layout.article_flow_toolbar;
    }

}
