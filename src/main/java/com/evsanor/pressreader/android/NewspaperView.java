package com.evsanor.pressreader.android;

import android.app.ProgressDialog;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.ui.RouterUtils;

import app.analytics2.CompositeAnalyticsTracker;
import app.articles.interstitial.ArticlesViewModel;
import app.articles.webbridge.ArticleHtmlController;
import app.catalog2.Issue;
import app.controller.BaseController;
import app.di.AppComponent;
import app.di.AppContainer;
import app.di.ServiceLocatorHolder;
import app.dialog.ServiceRepository;
import app.gallery.BaseReaderActivity;
import app.gallery.NewspaperViewListener;
import app.gallery.PageSetsLoadedCallback;
import app.gallery.PageSliderListener;
import app.gallery.ViewRefreshRunnable;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.issue.layout.Article;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.nav.Navigator;
import app.nav.ResultHandler;
import app.pageslider.filter.ImageLoader;
import app.reading.article.menu.ArticleSource;
import app.reading.article.menu.ArticleViewContract;
import app.readingmap.ReadingMapDispatcher;
import app.rx.RxBus;
import app.settings2.AppSettings2;
import app.subscription.events.ToolbarButton;
import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;
import app.view.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The newspaper reader: shows the pages of one downloaded issue (intent extra "issue_id") in a
 * render view, with the page sliders, the navigation panel and the article view over them.
 */
public class NewspaperView extends BaseReaderActivity implements ResultHandler {
    /** Width of the navigation panel on tablets, in dp. */
    private static final int NAVIGATION_PANEL_WIDTH_DP = 320;

    /**
     * Article to show once the reader has been recreated (set before recreate(), read and cleared
     * by the new instance).
     */
    public static String handoffArticleId;

    public final String tag = "NewspaperView";
    public final AppSettings2 libraryPrefs = AppContainer.getInstance().getSettings();
    public final Navigator libraryNavigator = AppContainer.getInstance().getHostConfig();
    public final MyLibraryCatalog issueRepository = AppContainer.getInstance().getPressMediator();
    public final ServiceRepository downloadsRepository = AppContainer.getInstance().getSyncManager();
    public final CompositeAnalyticsTracker newsAnalytics = AppContainer.getInstance().preferencesStore;
    public final ReadingMapDispatcher libraryReadingMap = AppContainer.getInstance().getPageLoader();
    /** Alive while the activity is; disposed in onDestroy. */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /** Page set loading of the current issue. */
    public final CompositeDisposable pageSubscriptions = new CompositeDisposable();

    public LibraryItem issue;
    /** The issue's catalog entry, whose favourite mark the favourite button shows and sets. */
    public Issue issueFavorite;
    public ImageLoader pdfController;
    public ArticleViewContract articleView;
    public ArticleViewContract searchArticleView;
    public BaseRenderView renderView;
    public ViewSwitcher renderSwitcher;
    public PageSliderView pageSlider;
    public PageSliderView compactPageSlider;
    /** The page toolbar: the issue's title and position, its contents button. */
    public PageViewToolbar pageViewToolbar;
    public NewspaperViewNavigationPanel navigationPanel;
    public NewspaperViewNavigationPanel drawerNavigationPanel;
    public DrawerLayout drawerLayout;
    public SearchView searchView;
    public ViewGroup windowContainer;
    public ViewGroup contentContainer;
    public ImageView favouriteButton;
    public ProgressDialog loadingDialog;
    public ContextMenuPopup actionMenu;
    public Router viewController;
    /** The largest highlighted area of the current page, where the highlight tip points. */
    public RectF pageRect;
    /** A view added to the window at the touched point, as the anchor of the article menu. */
    public View touchAnchor;
    public String titleText;
    public int pageNumber = 1;
    public int orientation;
    public boolean autoHideEnabled = true;
    public boolean wasZoomed;
    public boolean smartFlowAttached;

    /** Hides the chrome after it has been shown, if nothing keeps it. */
    public final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && autoHideEnabled && canShowPageControls()) {
                focusRenderView();
            }
        }
    };

    /** Schedules the auto-hide of the chrome; a new schedule replaces the pending one. */
    public final AutoHideTimer autoHideTimer = new AutoHideTimer();

    public static int getNavigationPanelOffset() {
        return (int) (NAVIGATION_PANEL_WIDTH_DP * AppUtils.density);
    }

    @Override
    public boolean isPostponeEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        applyTheme();
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        this.issue = extras != null ? this.issueRepository.findByIssueId(extras.getString("issue_id")) : null;
        if (this.issue == null) {
            finish();
            return;
        }
        // the publication's catalog entry holds its favourite mark, as the text flow reads it
        Issue catalogEntry = AppContainer.getInstance().getLibraryRepository().findByCidAnyService(this.issue.getCid());
        this.issueFavorite = catalogEntry != null ? catalogEntry : Issue.fromCatalogIssue(this.issue);
        this.pageNumber = Math.max(1, this.issue.currentPageNumber);
        setContentView(R.layout.newspaper_view);
        this.windowContainer = findViewById(R.id.window_container);
        this.contentContainer = findViewById(R.id.content_container);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.renderSwitcher = findViewById(R.id.render_switcher);
        this.pageSlider = findViewById(R.id.page_slider);
        this.compactPageSlider = findViewById(R.id.page_slider_compact);
        this.pageViewToolbar = findViewById(R.id.pageViewToolbar);
        if (this.pageViewToolbar != null) {
            // the contents button posts its event on phones too, as it does on tablets
            this.pageViewToolbar.findViewById(R.id.icPageSlider).setOnClickListener(new app.pageview.render.ToolsPageSliderListener(this.pageViewToolbar));
            // its bottom tools show (the navigation panel starts closed); its own slider stays hidden: the reader has its sliders
            this.pageViewToolbar.setBottomVisibility(true, false);
            // the reader has no handler for the page-mode button's action (the document reader has): it stays hidden
            this.pageViewToolbar.setDoublePageVisibility(false);
        }
        this.navigationPanel = findViewById(R.id.navigation_panel);
        this.drawerNavigationPanel = findViewById(R.id.drawer_navigation_panel);
        this.favouriteButton = findViewById(R.id.favourite_button);
        this.favouriteButton.setOnClickListener(new app.gallery.FavoriteClickListener(new FavoriteHandler(), true));
        // it shows the publication's favourite mark, as its click listener does after a tap
        this.favouriteButton.setImageResource(this.issueFavorite.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        // the screens the reader opens over the pages (an article, its listening)
        this.viewController = Conductor.attachRouter(this, findViewById(R.id.dialog_viewcontroller_container), bundle);
        RouterUtils.setup(this.viewController);
        if (this.navigationPanel != null) {
            this.navigationPanel.setItem(this.issue);
            this.searchView = this.navigationPanel.getSearchView();
        }
        // on a phone the panel has no search: the page toolbar's searches the issue; a search
        // submitted shows its results in the text flow
        if (this.searchView == null && this.pageViewToolbar != null) {
            this.searchView = this.pageViewToolbar.getSearchView();
        }
        if (this.searchView != null) {
            this.searchView.getController().listener = new app.gallery.ArticleSelectionListener(this);
        }
        if (this.drawerNavigationPanel != null) {
            this.drawerNavigationPanel.setItem(this.issue);
        }
        this.titleText = this.issue.getTitle();
        setTitle(this.titleText);
        this.pdfController = new ImageLoader(this.issue, true);
        // the text flow, hidden until the text button or a search shows it
        NativeSmartFlow flow = new NativeSmartFlow(this);
        flow.setPdfController(this.pdfController);
        flow.setListener(new NewspaperViewListener(this));
        ViewModelProvider.Factory factory = ((AppComponent) ServiceLocatorHolder.component).viewModelFactoryProvider.get();
        flow.initialize(ArticleHtmlController.ViewMode.SmartFlow, this.contentContainer, new ArticleSource(this.issue), this,
                new ViewModelProvider(this, factory).get(ArticlesViewModel.class), this.viewController);
        this.contentContainer.addView(flow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flow.setVisibility(View.GONE);
        this.articleView = this.searchArticleView = flow;
        this.renderView = getCurrentRenderView();
        // The sliders show the issue's pages; a page picked on either opens it in the render view.
        PageSliderListener sliderListener = new PageSliderListener(new PageSliderSetup());
        if (this.pageSlider != null) {
            this.pageSlider.listener = sliderListener;
        }
        if (this.compactPageSlider != null) {
            this.compactPageSlider.listener = sliderListener;
        }
        // The issue's layout (its pages, sections and articles) is read from its files, then the
        // page it opens on is shown.
        this.subscriptions.add(io.reactivex.Single.fromCallable(new app.gallery.ResultCallable(new PageLayoutHandler()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(layout -> showLayout(), Throwable::printStackTrace));
        // The text buttons of the navigation panel and the page toolbar switch to the issue's text.
        this.subscriptions.add(RxBus.instance.observe(ToolbarButton.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (ToolbarButton.ToolbarAction.TextView.equals(event.type)) {
                        showTextView();
                    } else if (ToolbarButton.ToolbarAction.PageView.equals(event.type) && this.articleView instanceof NativeSmartFlow) {
                        ((NativeSmartFlow) this.articleView).closeFlow(null, false, false);
                    } else if (ToolbarButton.ToolbarAction.Radio.equals(event.type)) {
                        // the listen buttons: the issue's radio over the pages, at the page read
                        new app.gallery.NewspaperArticleMenu(this, null, this.pageNumber).onMenuClosed();
                    } else if (ToolbarButton.ToolbarAction.More.equals(event.type)) {
                        showActionMenu(event.view);
                    } else if (ToolbarButton.ToolbarAction.Favorites.equals(event.type)) {
                        // the navigation panel's and the text flow's favourite: the favourite button's toggle
                        this.favouriteButton.callOnClick();
                    } else if (ToolbarButton.ToolbarAction.PageSlider.equals(event.type)) {
                        // The contents buttons: the issue's sections, a section picked opens its first page.
                        app.toc.adapter.TocPopup popup = new app.toc.adapter.TocPopup(new android.view.ContextThemeWrapper(this, R.style.Theme_Pressreader), page -> {
                            goToPageNumber(page.pageNumber);
                            // the text flow showing the issue's text moves there too, as it does when it opens on the page read
                            NativeSmartFlow text = (NativeSmartFlow) this.articleView;
                            View top = text.getChildAt(text.getChildCount() - 1);
                            if (text.isShown() && top instanceof com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView) {
                                new app.feed.listeners.NavigateToIssueRunnable((com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView) top, this.issue).run();
                            }
                        });
                        popup.showAsDropDown(event.view != null ? event.view : getWindow().getDecorView());
                        popup.showIssue(new app.toc.sections.TocItem(this.issue));
                    }
                }));
    }

    /**
     * The issue's layout is read: the sliders get the issue (a slider without the layout lists no
     * page), the page it opens on is shown, and the page toolbar tells it.
     */
    public void showLayout() {
        if (this.pageSlider != null) {
            this.pageSlider.setIssue(this.issue);
        }
        if (this.compactPageSlider != null) {
            this.compactPageSlider.setIssue(this.issue);
        }
        goToPageNumber(this.pageNumber);
        if (this.pageViewToolbar != null) {
            this.pageViewToolbar.setItem(this.issue);
        }
    }

    /** Shows the issue's text (its contents in the native smart flow) over the pages. */
    public void showTextView() {
        this.articleView.bindArticle(null);
        updateToolbars();
    }

    /**
     * The more buttons: the reader's options as the reading settings offer them (the article
     * view's font size and article view, full screen, highlights, smart zoom, screen timeout).
     */
    public void showActionMenu(View anchor) {
        app.settings2.AppSettings options = AppContainer.getInstance().getSessionManager();
        ContextMenuPopup popup = this.actionMenu = ContextMenuPopup.create(this);
        java.util.List<MenuItem2> items = new java.util.ArrayList<>();
        if (((View) this.articleView).isShown()) {
            items.add(new MenuItem2(0, R.drawable.am_font, getString(R.string.btn_font_size), null, new app.gallery.ViewChangeCallback(this)));
        }
        if (((View) this.articleView).isShown() && options.featureFlags.isSmartFlowEnabled()) {
            items.add(new MenuItem2(0, R.drawable.ic_textview, getString(R.string.new_article_view), null, this.libraryPrefs.isNewArticleView(), new app.gallery.RecreateOnItemSelected(this, popup)));
        }
        if (options.settingsOption.isFullscreenEnabled) {
            items.add(new MenuItem2(0, R.drawable.i_singlepage, getString(R.string.full_sreen_setting), null, this.libraryPrefs.singleTapZoom, new app.gallery.SingleTapZoomListener(this, popup)));
        }
        if (options.settingsOption.isFullscreenHighlightsEnabled) {
            items.add(new MenuItem2(0, R.drawable.highlight_drawable, getString(R.string.show_highlights_full_screen), null, this.libraryPrefs.showHighlightFullScreen, new app.gallery.HighlightToggleListener(this, popup)));
        }
        if (options.settingsOption.isSmartZoomEnabled) {
            items.add(new MenuItem2(0, R.drawable.ic_search, getString(R.string.smart_zoom), null, this.libraryPrefs.isSmartZoom(), new app.gallery.SmartZoomToggleCallback(this, popup)));
        }
        addPostponeSleepItem(popup, items);
        popup.setAdapter(new app.ui.menu.MenuAdapter(this, items));
        popup.setAnchorView(anchor != null ? anchor : this.pageViewToolbar);
        popup.show();
    }

    /** Back closes what shows over the pages (an article, the radio, then the text flow), then the reader. */
    @Override
    public void onBackPressed() {
        if (this.viewController.handleBack()) {
            return;
        }
        if (this.articleView instanceof NativeSmartFlow && ((NativeSmartFlow) this.articleView).isShown()) {
            ((NativeSmartFlow) this.articleView).closeFlow(null, false, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Router observeState() {
        return this.viewController;
    }

    @Override
    public Router observeErrors() {
        return this.viewController;
    }

    /** The top screen sees the result. */
    @Override
    public void onClosedControllerResult(int requestCode, int resultCode, android.content.Intent data) {
        if (getTopFragment() != null) {
            getTopFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        this.pageSubscriptions.dispose();
        this.subscriptions.dispose();
        AppUtils.getMainHandler().removeCallbacks(this.autoHideTask);
        if (this.pdfController != null) {
            this.pdfController.release();
        }
        super.onDestroy();
    }

    /** The render view on show: the current child of the switcher, else the one kept. */
    public BaseRenderView getCurrentRenderView() {
        if (this.renderSwitcher != null && this.renderSwitcher.getCurrentView() instanceof NewspaperRenderView) {
            return ((NewspaperRenderView) this.renderSwitcher.getCurrentView()).getCurrent();
        }
        return this.renderView;
    }

    public IssuePage getCurrentPage() {
        if (this.issue == null || this.issue.issueContent == null) {
            return null;
        }
        return this.issue.issueContent.getPage(this.pageNumber);
    }

    public BaseController getTopFragment() {
        if (this.viewController == null || this.viewController.getBackstackSize() == 0) {
            return null;
        }
        return (BaseController) this.viewController.getBackstack().get(this.viewController.getBackstackSize() - 1).controller();
    }

    public boolean isDoublePageMode() {
        return getCurrentRenderView() instanceof DoublePageNewspaperView;
    }

    /** Full screen is single-tap-zoom reading: the chrome hides and the system bars with it. */
    public boolean isFullScreenEnabled() {
        return this.libraryPrefs.singleTapZoom;
    }

    /** The chrome may hide only in full screen and while the full page slider is collapsed. */
    public boolean canShowPageControls() {
        return isFullScreenEnabled() && (this.pageSlider == null || !this.pageSlider.controller.enabled);
    }

    /** Hides the chrome and gives the focus to the pages. */
    public void focusRenderView() {
        setChromeVisible(false);
        if (this.renderView != null) {
            this.renderView.requestFocus(View.FOCUS_DOWN);
        }
    }

    public void goToPageNumber(int page) {
        if (this.issue == null || this.issue.issueContent == null) {
            return;
        }
        this.pageNumber = page;
        this.issue.setCurrentPageNumber(page);
        IssuePage issuePage = this.issue.issueContent.getPage(page);
        if (this.renderView != null && issuePage != null) {
            this.renderView.setCurrentPage(issuePage);
        }
        if (this.pageViewToolbar != null && this.pageViewToolbar.item != null) {
            this.pageViewToolbar.updateTitle(false);
        }
    }

    public void setChromeVisible(boolean visible) {
        setImmersiveMode(visible);
        if (getSupportActionBar() != null) {
            if (visible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
        updateToolbars();
        AppUtils.getMainHandler().removeCallbacks(this.autoHideTask);
        if (visible && AppUtils.isTablet()) {
            AppUtils.getMainHandler().postDelayed(this.autoHideTask, 3000L);
        }
    }

    /** System bars are changed only in full screen: shown with the chrome, hidden without it. */
    public void setImmersiveMode(boolean immersive) {
        if (!isFullScreenEnabled()) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!immersive) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The compact slider shows with the chrome while the full slider is collapsed; the text flow,
     * while it shows, covers the page toolbar and sliders.
     */
    public void updateToolbars() {
        boolean chrome = (getSupportActionBar() == null || getSupportActionBar().isShowing())
                && !(this.articleView instanceof View && ((View) this.articleView).getVisibility() == View.VISIBLE);
        if (this.compactPageSlider != null) {
            boolean expanded = this.pageSlider != null && this.pageSlider.controller.enabled;
            this.compactPageSlider.setVisibility(chrome && !expanded ? View.VISIBLE : View.GONE);
        }
        if (this.pageViewToolbar != null) {
            this.pageViewToolbar.setToolbarVisible(chrome);
        }
    }

    /** Renders the current page again, keeping its zoom and scroll. */
    public static void restoreRenderState(NewspaperView newspaperView) {
        BaseRenderView view = newspaperView.getCurrentRenderView();
        if (view == null) {
            return;
        }
        BaseRenderView.RenderViewState state = view.getRenderViewState();
        view.reloadPage();
        view.restoreState(state);
    }

    /** Lays the article view out again after a rotation, later (posted) or at once. */
    public static void refreshAfterOrientation(NewspaperView newspaperView, boolean posted) {
        if (posted) {
            newspaperView.windowContainer.post(new ViewRefreshRunnable(newspaperView));
        } else {
            newspaperView.updateWebViewerLayout();
        }
    }

    public void updateWebViewerLayout() {
        if (this.articleView != null) {
            this.articleView.refreshView();
        }
    }

    public void dismissDialog(ContextMenuPopup popup) {
        if (popup != null) {
            popup.dismiss();
        }
        if (popup == this.actionMenu) {
            this.actionMenu = null;
        }
    }

    /**
     * The article's bookmark changed on the article page: a bookmark id puts the article in that
     * collection, none (a removal) takes it out of all. With refresh the article view shows it at
     * once.
     */
    public static void setArticleBookmark(NewspaperView newspaperView, String articleId, String bookmarkId, boolean refresh) {
        Article article = newspaperView.findArticle(articleId);
        if (article == null) {
            return;
        }
        if (bookmarkId != null) {
            article.articleIds.add(bookmarkId);
        } else {
            article.articleIds.clear();
        }
        if (refresh) {
            newspaperView.updateWebViewerLayout();
        }
    }

    /**
     * The article page reported the article's comment count; with refresh the article view shows
     * it at once.
     */
    public void updateCommentCount(String articleId, int count, boolean refresh) {
        Article article = findArticle(articleId);
        if (article == null) {
            return;
        }
        article.commentCount = count;
        if (refresh) {
            updateWebViewerLayout();
        }
    }

    /**
     * The page sets of the issue changed: loads them again, then renders the current page with
     * them.
     */
    public static void subscribeToArticles(NewspaperView newspaperView) {
        IssueLayout layout = newspaperView.issue != null ? newspaperView.issue.issueContent : null;
        if (layout != null) {
            newspaperView.pageSubscriptions.add(layout.fetchPageSetsThen(new PageSetsLoadedCallback(newspaperView)));
        }
    }

    /**
     * The article menu's text view item: shows the article in the article (text) view and marks
     * the text view selected on the navigation panel.
     */
    public void selectArticle(Article article) {
        if (this.navigationPanel != null) {
            this.navigationPanel.setViewSelected(false);
        }
        openArticle(article);
    }

    /** The article of the given id in the open issue, or null. */
    public Article findArticle(String articleId) {
        if (articleId == null || this.issue == null || this.issue.issueContent == null) {
            return null;
        }
        return this.issue.issueContent.findArticle(articleId);
    }

    /** The favourite button: the issue's publication becomes a favourite or stops being one, on its service too. */
    public void toggleFavorite() {
        this.issueFavorite.favorite = !this.issueFavorite.favorite;
        this.subscriptions.add(io.reactivex.Single.just(this.issueFavorite.favorite).flatMapCompletable(new app.gallery.ThumbnailUrlMapper(this))
                .subscribe(() -> { }, Throwable::printStackTrace));
    }

    /** Shows the article over the pages and keeps the pages on its page. */
    public void openArticle(Article article) {
        if (this.articleView == null || article == null) {
            return;
        }
        this.articleView.bindArticle(article);
        this.articleView.setVisibility(View.VISIBLE);
        setChromeVisible(true);
    }

    /**
     * Base of the article view's listeners in the reader. The value given is run once the article
     * view has loaded (may be null).
     */
    public abstract class ArticleWebListener extends ArticleHtmlWebViewRoot.ArticleListener {
        public final Runnable onLoadedTask;

        public ArticleWebListener(Runnable onLoadedTask) {
            this.onLoadedTask = onLoadedTask;
        }

        @Override
        public void onArticleOpened(Article article) {
            smartFlowAttached = true;
        }

        @Override
        public void onLoaded() {
            if (this.onLoadedTask != null) {
                this.onLoadedTask.run();
            }
        }

        /** The text flow shows or hides: the page chrome follows. */
        @Override
        public void onVisibilityChanged() {
            updateToolbars();
        }
    }

    public class AutoHideTimer {
        public void schedule(long delayMillis) {
            AppUtils.getMainHandler().removeCallbacks(autoHideTask);
            AppUtils.getMainHandler().postDelayed(autoHideTask, delayMillis);
        }
    }

    /** Holds the reader for the favourite button's click listener. */
    public class FavoriteHandler {
        public final NewspaperView newspaperView = NewspaperView.this;
    }

    /** Holds the reader for the page slider's listener. */
    public class PageSliderSetup {
        public final NewspaperView newspaperView = NewspaperView.this;
    }

    /** Holds the reader for loading the issue's page layouts. */
    public class PageLayoutHandler {
        public final NewspaperView newspaperView = NewspaperView.this;
    }

    /** Holds the reader for the render view's listener. */
    public class NewspaperRenderListener {
        public final NewspaperView newspaperView = NewspaperView.this;
    }
}
