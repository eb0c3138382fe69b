/*
 * Hosts a stack of native reading screens in one CoordinatorLayout, with the last child the one
 * shown. The show and bind methods push blocks through addView and goBack pops them, its slide
 * animations removing the view only when they end; removeView then releases list blocks and
 * reports the new mode to the host listener. The nearest list block from the top gives the current
 * mode and the feed an article pager pages through. initViews runs in every constructor, before
 * initialize wires the block callbacks and opens the starting mode, and showWithFade and closeFlow
 * fade the whole container in and out.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.OpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.SearchResultsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.gallery.BaseReaderActivity;
import app.rx.RxBus;
import app.dialog.StorageUtils;
import app.article.share.CatalogHelpers;
import app.article.share.ShareErrorHandler;
import app.analytics2.EventTracker.ScreenSource;
import app.readingmap.ReadingMapTracker;
import app.catalog2.Category;
import app.subscription.events.ServicePairEvent;
import app.issue.layout.Article;
import app.issue.layout.IssuePage;
import app.issue.layout.Issue;
import app.issue.layout.PageInfo;
import app.issue.download.LibraryItem;
import app.catalog.net.ApiRequest;
import app.catalog.net.TokenMapper;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.resources.download.LanguageTranslations.Language;
import app.di.AppComponent;
import app.di.AppContainer;
import app.di.ServiceLocatorHolder;
import app.reading.article.menu.ArticleSource;
import app.reading.article.menu.ArticleMenuView;
import app.reading.article.menu.ArticleViewContract;
import app.articles.webbridge.ArticleHtmlController;
import app.reading.article.ArticleMenuPopup;
import app.reading.article.ArticleOpener;
import app.reading.article.ArticleTranslationHost;
import app.reading.article.CommentsListener;
import app.reading.article.FlaggedItemPredicate;
import app.reading.article.FlowWarmupTask;
import app.reading.article.SingleIntSet;
import app.reading.article.SmartFlowReloadConsumer;
import app.articles.interstitial.ArticlesViewModel;
import app.feed.ad.factory.AdViewFactory;
import app.feed.listeners.ErrorLogConsumer;
import app.feed.listeners.FavoriteButtonConsumer;
import app.feed.listeners.IssueListCallbacks;
import app.feed.listeners.NavigateToIssueRunnable;
import app.feed.listeners.PageEventClickListener;
import app.feed.listeners.ProfileClickListener;
import app.feed.listeners.ScrollToItemConsumer;
import app.feed.listeners.TitleClickListener;
import app.feed.listeners.ToolbarLayoutListener;
import app.feed.card.PageSelector;
import app.feed.card.TextStyler;
import app.bookmarks.collections.HomeFeedAdapter;
import app.comments.Comment;
import app.comments.IssuePages;
import app.collections.dialog.LanguagePicker;
import app.state.model.KeyTitlePair;
import app.articles.parse.TopNewsFeedProvider;
import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.MonitorFeedProvider;
import app.articles.parse.OpinionFeed;
import app.articles.parse.ProfileFeed;
import app.articles.parse.SearchFeed;
import app.articles.parse.SimilarArticlesFeed;
import app.articles.parse.TopicFeedProvider;
import app.feed.comments.CommentsErrorToastConsumer;
import app.feed.comments.ThreadRefreshConsumer;
import app.server.LocalImageServer;
import app.issue.opener.IssueOpener;
import app.nav.Navigator;
import app.opinion.ui.DismissClickListener;
import app.opinion.ui.Opinion;
import app.opinion.ui.PostOpinionClickListener;
import app.opinion.ui.RemoveViewHandler;
import app.search.SearchQuery;
import app.view.util.AppUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Router;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Article flow built from native views instead of HTML content.
 */
public class NativeSmartFlow extends CoordinatorLayout implements ArticleViewContract {
    public static final int initialFlag = 0;

    /**
     * Holds the ServicePairEvent subscription that shareText sets up. shareText clears it before
     * adding a new one, so at most one such subscription is live. closeMenu disposes it together
     * with disposables. Because this field is final and an RxJava CompositeDisposable stays
     * disposed, anything added after closeMenu is disposed at once.
     */
    public final CompositeDisposable backgroundDisposables = new CompositeDisposable();
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set through setPdfController and handed unchanged to every flow block and article pager
     * built here. Blocks created before it is set receive null.
     */
    public app.pageslider.filter.ImageLoader pdfDocumentController;
    public Service service;
    /**
     * Set through setListener. Visibility, mode and close events reach the host through it, and
     * most of those paths check it for null first.
     */
    public ArticleHtmlWebViewRoot.ArticleListener flowListener;
    /**
     * Only the search bar of the first FlowBlockListView ever added is kept, because addView
     * assigns it only while this field is null. hasSearchQuery and the root case of goBack read
     * this bar, not the bar of the current top block.
     */
    public SearchView searchView;
    /**
     * Assigned only by setMyLibraryItem, which runs in SmartFlow mode. initialize uses it to pick
     * the service, and the null-article branch of bindArticle builds its issue view from it.
     */
    public LibraryItem libraryItem;
    public ArticlesViewModel smartFlowState;
    public LifecycleOwner imageServerProvider;
    public AdViewFactory pageCache;
    public PageSelector articleDataFactory;
    /**
     * The article of the last pager opened here, later replaced by whatever the top block reports
     * through updateLastArticle. closeFlow and showDetails fall back to it when no article is
     * passed.
     */
    public Article currentArticle;
    public Router dialogRouter;
    public IssueListCallbacks flowActions;
    /**
     * Fallback adapter for bindArticle and openArticleInFlow when the stack holds no
     * FlowBlockListView to take a feed from.
     */
    public HomeFeedAdapter defaultAdapter;
    public AppSettings appSettings;
    /**
     * Temporary file Uri created by takePhoto for the camera to write into. The camera branch of
     * onActivityResult reads it, and closeMenu deletes the file.
     */
    public Uri cameraImageUri;
    /**
     * Set while showWithFade's fade-in runs and cleared when it ends. While it is set, closeFlow
     * returns without doing anything.
     */
    public boolean transitioningIn;
    /**
     * Set while closeFlow's fade-out runs. While it is set, showWithFade does nothing and a second
     * closeFlow returns early, so the two fades never overlap.
     */
    public boolean transitioningOut;

    /**
     * When false, goBack on the root block does not close the flow. It only clears a non-empty
     * query in searchView.
     */
    public boolean backNavigationEnabled = true;
    public boolean keepArticleState = false;
    /**
     * Created in initViews and kept in step with libraryItem and service by setMyLibraryItem and
     * setService. It opens menus and articles for every block, and closeMenu releases it.
     */
    public ArticleOpener flowController;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the view. It acts only
     * on messages whose what is 100006 and whose obj is an Opinion, opening that opinion through
     * bindSearchResult. showCreateOpinion passes this same handler to the opinion editor's
     * listeners.
     */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 100006) {
                Object obj = message.obj;
                if (obj instanceof Opinion) {
                    NativeSmartFlow.this.bindSearchResult((Opinion) obj);
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * Each constructor sends the context through themedContext before calling super. It then runs
     * initViews, so flowController and the injected fields exist before initialize or any show
     * method is called.
     */
    public NativeSmartFlow(Context context) {
        super(themedContext(context));
        initViews();
    }

    /**
     * It is static because it is evaluated in the super() argument, before the instance exists.
     * When the isDarkMode setting is on, it wraps the context in the
     * Theme_Pressreader_Light_DarkActionBar style. Otherwise it returns the context unchanged.
     */
    private static Context themedContext(Context context) {
        AppContainer appContainer = AppContainer.getInstance();
        return (appContainer.getSettings().isDarkMode)
                ? new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light_DarkActionBar)
                : context;
    }

    public NativeSmartFlow(Context context, AttributeSet attrs) {
        super(themedContext(context), attrs);
        initViews();
    }

    public NativeSmartFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(themedContext(context), attrs, defStyleAttr);
        initViews();
    }

    /**
     * When the returnToIssues reading setting is on, this opens the current issues and does
     * nothing else. Otherwise it finds the mode of the nearest list block. Any mode other than
     * SmartFlow opens the article's issue through CatalogHelpers, while SmartFlow, or no list
     * block at all, closes this flow on the article. fromPopup is true when ArticleOpener's
     * onArticleOpened calls it and false from the pager's onArticleFlowAction.
     */
    public static void openArticleInIssue(NativeSmartFlow flow, Article article, boolean fromPopup) {
        if (flow.appSettings.readingSettings.returnToIssues) {
            flow.getPageController().openCurrentIssues(flow.getContext());
        } else {
            View lastChild = flow.getLastChild();
            ArticleHtmlController.ViewMode mode;
            // When the top child is not a list, an article pager or details view on top is removed
            // first, so the mode comes from the list block beneath it. For example, with an
            // ArticlesView over a TopNews HomeFeedView, the pager is removed, the mode is TopNews
            // and the issue is opened.
            if (!(lastChild instanceof FlowBlockListView)) {
                if (lastChild instanceof ArticleDetailsView || lastChild instanceof ArticlesView) {
                    flow.removeView(lastChild);
                }
                mode = null;
                // The loop stops at the first list block from the top, so the nearest block wins.
                for (int i = flow.getChildCount() - 1; i >= 0; i--) {
                    View childAt = flow.getChildAt(i);
                    if (childAt instanceof FlowBlockListView) {
                        mode = ((FlowBlockListView) childAt).getMode();
                        break;
                    }
                }
            } else {
                mode = flow.getMode();
            }
            // A null mode means no list block was found in the stack. It takes the same closing
            // path as SmartFlow rather than opening an issue.
            if (mode != ArticleHtmlController.ViewMode.SmartFlow && mode != null) {
                NewspaperInfo info = NewspaperInfo.createWithDate(article.issue.getCid(), article.issue.getDate());
                BaseReaderActivity activity = (BaseReaderActivity) Navigator.findActivity(flow.getContext());
                IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
                options.isCheckedOne = true;
                options.fromDetails = true;
                // fromPopup is copied into both openArticle and highlightArticle, so only the
                // popup path asks for the article itself inside the opened issue.
                options.openArticle = fromPopup;
                options.highlightArticle = fromPopup;
                CatalogHelpers.openOrFetchIssue(activity, options, null);
            } else {
                // The last child is read again because the removeView above may have uncovered a
                // list block. That block's reading-map decorator is finished before the flow
                // closes.
                View lastChild1 = flow.getLastChild();
                if (lastChild1 instanceof FlowBlockListView) {
                    ((FlowBlockListView) lastChild1).decorator.finish();
                }
                flow.closeFlow(article, false, true);
            }
        }
    }

    /**
     * Static accessor for callbacks created elsewhere in this class, such as the flowActions
     * methods that open catalog or feed screens. The Navigator comes from the app container and is
     * not cached.
     */
    public static Navigator pageControllerOf(NativeSmartFlow flow) {
        return flow.getPageController();
    }

    public static FlowBlockListView lastFlowBlockListOf(NativeSmartFlow flow) {
        return flow.getLastFlowBlockListView();
    }

    /**
     * Returns true and shows the internet connection error toast when AppUtils reports no
     * connection. Callers use it as a guard and skip comment, edit and detail actions when it
     * returns true.
     */
    public static boolean isOffline(NativeSmartFlow flow) {
        boolean offline;
        if (!AppUtils.isOnline()) {
            Context context = flow.getContext();
            Context appContext = AppContainer.getInstance().appContext;
            offline = true;
            Toast.makeText(context, appContext.getString(R.string.error_problem_internet_connection), 1).show();
        } else {
            offline = false;
        }
        return offline;
    }

    public static View lastChildOf(NativeSmartFlow flow) {
        return flow.getLastChild();
    }

    /**
     * Looks the router up from the context on every call, independently of the dialogRouter field
     * that initialize stores. showDialogWithCommand and the sign-in case of onActivityResult use
     * this lookup.
     */
    private Router getDialogRouter() {
        return Navigator.findRouter(getContext());
    }

    /**
     * Returns the topmost and visible child, or null for an empty stack. Callers test the result
     * with instanceof, which is false for null, so an empty stack simply matches no case.
     */
    private View getLastChild() {
        return getChildCount() > 0
                ? getChildAt(getChildCount() - 1)
                : null;
    }

    /**
     * Walks down from the top and returns the nearest list block, skipping pagers, editors and
     * details views above it. Returns null when the stack has no list block.
     */
    private FlowBlockListView getLastFlowBlockListView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt instanceof FlowBlockListView) {
                return (FlowBlockListView) childAt;
            }
        }
        return null;
    }

    private Navigator getPageController() {
        return AppContainer.getInstance().getHostConfig();
    }

    /**
     * Same downward search as getLastFlowBlockListView. bindArticle, openArticleInFlow and
     * showEmptyState use it to reach the feed under whatever sits on top.
     */
    private FlowBlockListView getTopFeedView() {

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt instanceof FlowBlockListView)
                return (FlowBlockListView) childAt;
        }
        return null;
    }

    /**
     * Copies the source's issue into both this view and flowController so the two agree on the
     * current issue. It runs before setService in initialize, which then picks the service from
     * this item.
     */
    private void setMyLibraryItem(ArticleSource articleSource) {
        libraryItem = articleSource.issue;
        flowController.currentIssue = libraryItem;
    }

    /**
     * Keeps flowController's service equal to this view's service. Every assignment of the service
     * goes through here.
     */
    private void setService(Service service) {
        this.service = service;
        flowController.service = service;
    }

    /**
     * The native flow loads no page data here and returns an already completed Completable, so
     * callers waiting on it continue at once.
     */
    @Override
    public Completable requestPages(List<IssuePage> items) {
        return Completable.complete();
    }

    /**
     * Pushes a new DataProviderView in Similar mode over the current top. Its adapter pages
     * through a SimilarArticlesFeed for the article. The header is restyled for this block:
     * toolbar extender hidden, theme colours applied, title taken from the feed, subtitle and icon
     * hidden. The adapter is attached to the recycler only after the header is set up.
     */
    public void showSimilarArticles(Article article) {
        DataProviderView nextFlowBlock = new DataProviderView(this, ArticleHtmlController.ViewMode.Similar,
                flowActions, pdfDocumentController, articleDataFactory, true);
        addView(nextFlowBlock);
        SimilarArticlesFeed articleSource = new SimilarArticlesFeed(article);
        nextFlowBlock.flowAdapter = new HomeFeedAdapter(articleSource, nextFlowBlock.articleListener,
                nextFlowBlock.viewFactory, nextFlowBlock.flowNavigator, nextFlowBlock.mode, true, null);


        nextFlowBlock.setToolbarText(null, null);

        AppBarLayout appBarLayout = (AppBarLayout) nextFlowBlock.findViewById(R.id.article_flow_appbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) nextFlowBlock.findViewById(R.id.article_flow_collapsing_toolbar_layout);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();

        Button follow_button = (Button) nextFlowBlock.findViewById(R.id.follow_button);

        nextFlowBlock.findViewById(R.id.toolbar_extender).setVisibility(GONE);
        params.setScrollFlags(19);
        nextFlowBlock.menuIcon.setVisibility(VISIBLE);
        nextFlowBlock.categoryHeaderHolder.setVisibility(VISIBLE);

        nextFlowBlock.titleHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(nextFlowBlock, appBarLayout, follow_button));
        // One TypedValue is reused for two attributes. The feedCardBackground colour must be
        // applied to the app bar before the second resolveAttribute overwrites data with
        // navigationIconColor.
        TypedValue typedValue = new TypedValue();
        nextFlowBlock.getContext().getTheme().resolveAttribute(R.attr.feedCardBackground, typedValue, true);
        appBarLayout.setBackgroundColor(typedValue.data);

        nextFlowBlock.getContext().getTheme().resolveAttribute(R.attr.navigationIconColor, typedValue, true);
        // The home, menu and search icons of the new block are all tinted with the
        // navigationIconColor resolved just above.
        nextFlowBlock.homeIcon.getDrawable().setTint(typedValue.data);
        nextFlowBlock.menuIcon.getDrawable().setTint(typedValue.data);
        nextFlowBlock.searchButton.getDrawable().setTint(typedValue.data);
        nextFlowBlock.iconView.setVisibility(GONE);
        nextFlowBlock.titleText.setText(articleSource.getSimilarTitle());
        nextFlowBlock.subtitleText.setVisibility(GONE);
        // With both scrims set to null, the collapsing layout draws no overlay when it collapses,
        // so the app bar keeps the feedCardBackground colour set above.
        collapsingToolbarLayout.setContentScrim(null);
        collapsingToolbarLayout.setStatusBarScrim(null);
        nextFlowBlock.hideTitle();

        nextFlowBlock.recyclerView.setAdapter(nextFlowBlock.flowAdapter);
        // Fades the container in if it is hidden. It has no effect when the flow is already
        // visible or mid-transition.
        showWithFade();
    }

    /**
     * Precondition: the top child is already a HomeFeedView. A token request to v1/homefeed/token
     * goes to the default service, is mapped by TokenMapper and is delivered on the main thread to
     * ScrollToItemConsumer for that view. The subscription lives in the view's own disposables, so
     * releasing the view stops it. initialize passes false for showTitleOnLoad.
     */
    public void loadTopNews(String topNewsUrl, boolean showTitleOnLoad) {
        View nextFlowBlock = getLastChild();
        if (!(nextFlowBlock instanceof HomeFeedView)) {
            Objects.requireNonNull(AppContainer.getInstance());
            throw null;
        }
        HomeFeedView view = (HomeFeedView) nextFlowBlock;
        view.disposables.add(new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "v1/homefeed/token")
                .execute()
                .map(TokenMapper.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScrollToItemConsumer(view), ErrorLogConsumer.instance));
        if (showTitleOnLoad) {
            view.showFeed(null);
        }
    }


    @Override
    public void bindSearchResult(Opinion opinion) {
        FlowBlockListView nextFlowBlock = (OpinionView) getOrCreateFlowBlock(ArticleHtmlController.ViewMode.Opinion);
        Service requestService = service;
        nextFlowBlock.toolbar.setBackgroundResource(R.color.transparent);
        nextFlowBlock.recyclerView.setPadding(0, 0, 0, 0);
        OpinionFeed articleSource = new OpinionFeed(opinion, requestService);
        nextFlowBlock.flowAdapter = new HomeFeedAdapter(articleSource, nextFlowBlock.articleListener, nextFlowBlock.viewFactory, nextFlowBlock.flowNavigator, nextFlowBlock.mode);
        nextFlowBlock.recyclerView.setAdapter(nextFlowBlock.flowAdapter);
        showWithFade();
    }

    @Override
    public void addView(View child) {
        setInteractionEnabled(false);

        if (child instanceof FlowBlockListView) {
            SearchView searchBar = ((FlowBlockListView) child).getSearchView();
            searchBar.setResetTextOnBack(true);
            // Submitting a query from any list block's search bar opens or reuses the Search block
            // through applyOptions. The bar is then cleared unless the block it belongs to is
            // itself a SearchResultsView, which keeps its query shown.
            searchBar.setOnQueryTextListener(new SearchView.QueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    applyOptions(new SearchQuery(query));
                    if (!(child instanceof SearchResultsView))
                        searchBar.setQuery(null, false);
                    return true;
                }
            });
            if (searchView == null)
                searchView = searchBar;
        }

        child.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        super.addView(child);
        updateArticleInfoRemoved();
    }

    @Override
    public void bindArticle(Article article) {
        showWithFade();
        if (article == null) {
            if (getMode() == ArticleHtmlController.ViewMode.SmartFlow)
                return;

            LibraryItem myLibraryItem = libraryItem;
            // Builds the issue view for libraryItem. This branch later reads the item directly for
            // its cid, service name, title and masthead, so it requires a non-null libraryItem.
            IssueTextView nextFlowBlock = new IssueTextView(this, flowActions, pdfDocumentController, articleDataFactory);
            addView(nextFlowBlock);
            nextFlowBlock.issue = myLibraryItem;
            // The listen icon is enabled only when the issue content has areas and the item
            // supports radio. For example, an item whose issueContent is null gives hasAreas
            // false, so the icon is disabled and tinted grey_15.
            boolean hasAreas = myLibraryItem != null && (myLibraryItem.issueContent != null && myLibraryItem.issueContent.hasAreas());
            boolean isAudioSupported = myLibraryItem != null && myLibraryItem.isRadioSupported();
            boolean radioButtonEnabled = hasAreas && isAudioSupported;
            nextFlowBlock.listenIcon.setEnabled(radioButtonEnabled);
            nextFlowBlock.listenIcon.getDrawable().setTint(radioButtonEnabled
                            ? ContextCompat.getColor(nextFlowBlock.getContext(), R.color.white)
                            : ContextCompat.getColor(nextFlowBlock.getContext(), R.color.grey_15)
            );

            // The favourite button follows the library repository entry for this cid and is
            // updated on the main thread. Errors go to ShareErrorHandler with the view's issue
            // url. The subscription is held in the new view's disposables, so it ends when that
            // view is released.
            nextFlowBlock.disposables.add(AppContainer.getInstance()
                    .getLibraryRepository()
                    .observeByCid(myLibraryItem.getCid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FavoriteButtonConsumer(nextFlowBlock, myLibraryItem), new ShareErrorHandler(nextFlowBlock.issueUrl)));

            // The service is looked up by the library item's own service name, not taken from this
            // view's service field.
            Service service = AppContainer.getInstance().getSyncManager().getServiceByName(myLibraryItem.getServiceName());
            HomeFeedAdapter flowAdapter = new HomeFeedAdapter(new TopicFeedProvider(service, myLibraryItem.issueContent), nextFlowBlock.articleListener, nextFlowBlock.viewFactory, nextFlowBlock.flowNavigator, nextFlowBlock.mode, true, new NavigateToIssueRunnable(nextFlowBlock, myLibraryItem));
            nextFlowBlock.flowAdapter = flowAdapter;
            nextFlowBlock.recyclerView.setAdapter(flowAdapter);

            nextFlowBlock.setToolbarText(myLibraryItem.getTitle(), TitleClickListener.instance);
            nextFlowBlock.tocButton.setVisibility(VISIBLE);
            nextFlowBlock.tocButton.setOnClickListener(PageEventClickListener.instance);
            // The masthead is decoded from the issue's masthead path only when the icon view
            // exists and the file is present. Catching Throwable also covers errors such as
            // OutOfMemoryError; in that case the spinner stays in place of the masthead.
            if (nextFlowBlock.mastheadIcon != null && nextFlowBlock.issue.mastheadDir().exists()) {
                try {
                    nextFlowBlock.mastheadIcon.setImageBitmap(BitmapFactory.decodeFile(nextFlowBlock.issue.mastheadDir().getAbsolutePath()));
                    nextFlowBlock.mastheadIcon.setVisibility(VISIBLE);
                    nextFlowBlock.toolbarSpinner.setVisibility(GONE);
                } catch (Throwable e) {
                    nextFlowBlock.mastheadIcon.setVisibility(GONE);
                    nextFlowBlock.toolbarSpinner.setVisibility(VISIBLE);
                }
            }
            nextFlowBlock.dateText = nextFlowBlock.issue.formatDate(nextFlowBlock.getResources().getString(R.string.date_format_1), Locale.getDefault());

            if (flowListener != null) {
                flowListener.onHidden();
            }

        } else {
            // The article becomes the fallback for closeFlow before the pager is built.
            currentArticle = article;

            ArticlesView articlesView = new ArticlesView(getContext(), imageServerProvider, smartFlowState, pageCache, keepArticleState);

            articlesView.setNewspaperMode(true);

            // The mode is read before addView, because after the pager is pushed the top child is
            // an ArticlesView and getMode would return null.
            ArticleHtmlController.ViewMode mode = getMode();

            addView(articlesView);

            // Maps the pager's actions onto this flow. onClosing and onCloseRequested pop the
            // pager with a downward slide, and onBackAction pops it with an upward slide. Edit and
            // add-comment actions are skipped when isOffline reports no connection. Similar,
            // opinion, section, search and menu actions reuse the flow's own show and bind
            // methods.
            ArticleDetailsView.Listener listener = new ArticleDetailsView.Listener() {
                @Override
                public void onLoadingAction(boolean isLoading) {
                    if (isLoading) {
                        flowController.showProgress();
                    } else {
                        flowController.dismissProgress();
                    }
                }

                @Override
                public void onArticleFlowAction(Article article) {
                    openArticleInIssue(NativeSmartFlow.this, article, false);
                }

                @Override
                public void onArticleOpenAction(Article article) {
                    flowController.openArticle(article);
                }

                @Override
                public void onArticleListen(Article article) {
                    flowController.openArticle(article);
                }

                @Override
                public void onArticleEdit(Article article) {
                    if (!isOffline(NativeSmartFlow.this)) {
                        flowListener.onArticleOpened(article);
                    }
                }

                @Override
                public void onClosing() {
                    goBack(false, true);
                }

                @Override
                public void onBackAction() {
                    goBack(false, false);
                }

                @Override
                public void onCloseRequested() {
                    goBack(false, true);
                }

                @Override
                public void onAddCommentAction(AddCommentViewFlow addCommentView) {
                    if (!isOffline(NativeSmartFlow.this)) {
                        addView(addCommentView);
                    }
                }

                @Override
                public void onSimilarAction(Article article) {
                    showSimilarArticles(article);
                }

                @Override
                public void onArticleAction(Article article) {
                    bindArticle(article);
                }

                @Override
                public void onOpinionAction(Opinion createOpinion) {
                    bindSearchResult(createOpinion);
                }

                @Override
                public void onArticleIgnored(Article article) {

                }

                @Override
                public void onSectionAction(HomeFeedSection section) {
                    flowActions.showSection(section);
                }

                @Override
                public void onSearchAction(SearchQuery searchQuery) {
                    handleMenuEvent(searchQuery);
                }

                @Override
                public void onArticleTapped(Article article, int x, int y, View from, boolean anim) {
                    flowController.openWithRestrictions(article, x, y, from, anim, false);
                }

                @Override
                public void onMenuAction(Article article) {
                    ArticleMenuView view = flowController.createFlow(article, null);
                    // Articles with no frame use page 0 for the collection dialog.
                    int pageNumber = article.frame != null ? article.frame.pageNumber : 0;
                    ((ArticleMenuPopup) view).showCollectionDialog(article, new SingleIntSet((ArticleMenuPopup) view, pageNumber), null);
                }
            };
            Issue issue = article.issue;
            // The pager's service is resolved by the name of the service that owns the article's
            // library item. sourceId is null when the article has no issue or the issue has no
            // library item.
            String sourceId = issue != null && issue.getLibraryItem() != null ?
                    article.issue.getLibraryItem().getServiceName() : null;

            Service articleService = AppContainer.getInstance().getSyncManager().getServiceByName(sourceId);
            articlesView.setService(articleService);
            articlesView.setPdfDocumentController(pdfDocumentController);

            // The mode is passed on only when a list block was on top. Otherwise the pager keeps
            // the mode it was built with.
            if (mode != null)
                articlesView.setMode(mode);

            articlesView.setListener(listener);
            // The pager pages through the feed of the nearest list block, or defaultAdapter when
            // the stack has none. It scrolls to the position that indexInFeedSource reports. For
            // example, if the tapped article is third in that feed, the pager opens at position 2
            // with its neighbours reachable by swiping.
            FlowBlockListView feedView = getTopFeedView();
            HomeFeedAdapter adapter = feedView != null ? feedView.flowAdapter : defaultAdapter;
            articlesView.setArticles(article);
            smartFlowState.bindSource(adapter);
            int indexToShow = adapter.indexInFeedSource(article);
            articlesView.articleList.scrollToPosition(indexToShow);
        }
    }

    @Override
    public void handleMenuEvent(SearchQuery searchQuery) {
        shareText(searchQuery != null ? searchQuery.json.optString("profileId") : null, searchQuery != null ? searchQuery.json.optString("bookmarkId") : null);
    }

    @Override
    public void closeMenu() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof FlowBlockListView) {
                FlowBlockListView flowBlockListView = (FlowBlockListView) child;
                flowBlockListView.release();
            } else if (child instanceof ArticleDetailsView) {
                ArticleDetailsView detailsView = (ArticleDetailsView) child;
                detailsView.destroy();
            }
        }
        backgroundDisposables.dispose();
        disposables.dispose();
        flowController.release();
        if (cameraImageUri != null) {
            new File(cameraImageUri.getPath()).delete();
        }
    }

    @Override
    public void showDetails() {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ((FlowBlockListView) lastChild).decorator.finish();
        }
        closeFlow(null, false, false);
    }

    @Override
    public LocalImageServer getImageServer() {
        return null;
    }

    @Override
    public void updateToolbarState(boolean fromLast, boolean noAnimation) {
        closeFlow(null, fromLast, noAnimation);
    }

    public void setMyLibraryClickFinish(boolean finish) {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void reload() {

    }

    @Override
    public void hideToolbar() {
    }

    @Override
    public void attachToView(Article article, View anchor) {
        Language lang = null;
        View lastChild = getLastChild();
        if (lastChild instanceof ArticlesView) {
            lastChild = ((ArticlesView) lastChild).getCurrentView();
        }
        if (lastChild instanceof ArticleTranslationHost && article != null) {
            ArticleTranslationHost webView = (ArticleTranslationHost) lastChild;
            String currentLang = article.credit;
            if (webView.getTranslatedLanguageIso() != null && !webView.getTranslatedLanguageIso().equals(currentLang)) {
                Locale lc = new Locale(currentLang);
                StringBuilder builder = new StringBuilder().append(lc.getDisplayName());
                String langName = builder.append(String.format(" (%s)", getContext().getString(R.string.show_original))).toString();
                lang = new Language(currentLang, langName, new String[0]);
            }
        }

        LanguagePicker languagePicker = new LanguagePicker(getContext(), lang);
        languagePicker.currentDocument = article;
        languagePicker.readingMode = getMode();
        languagePicker.sourceDocument = libraryItem;
        languagePicker.listener = lang2 -> {
            applyTranslation(article, lang2);
        };
        languagePicker.showLanguagePicker();
    }

    @Override
    public Article getArticle() {
        return currentArticle;
    }

    /**
     * Unlike getMode, this looks past pagers and editors to the nearest list block. That is why
     * ArticleOpener's listener uses it while an article is open.
     */
    public ArticleHtmlController.ViewMode getLastFlowBlockMode() {
        FlowBlockListView lastFlowBlockListView = getLastFlowBlockListView();
        if (lastFlowBlockListView != null)
            return lastFlowBlockListView.getMode();
        else
            return null;
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView)
            return ((FlowBlockListView) lastChild).getMode();
        else return null;
    }

    @Override
    public boolean isActive() {
        return getChildCount() > 1;
    }

    /**
     * Returns the top block unchanged when it already has the requested mode, so repeated searches
     * or opinions rebind one block instead of stacking copies. Otherwise it pushes a new
     * OpinionView or SearchResultsView. Callers in this class pass only Opinion or Search. The
     * cast to T is unchecked and relies on the caller's mode matching the type it expects.
     */
    public final <T extends FlowBlockListView> T getOrCreateFlowBlock(ArticleHtmlController.ViewMode mode) {
        FlowBlockListView nextFlowBlock;
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            FlowBlockListView flowBlockListView = (FlowBlockListView) lastChild;
            if (flowBlockListView.getMode() == mode) {
                return (T) flowBlockListView;
            }
        }
        switch (mode) {
            case Opinion:
                nextFlowBlock = new OpinionView(this, flowActions, pdfDocumentController, articleDataFactory);
                break;
            case Search:
                nextFlowBlock = new SearchResultsView(this, flowActions, pdfDocumentController, articleDataFactory);
                break;
            default:
                nextFlowBlock = null;
                break;
        }
        addView(nextFlowBlock);
        return (T) nextFlowBlock;
    }

    @Override
    public void showArticle(Article article) {
        // The popup built by createFlow is kept as flowController.pendingFlow. The cast requires
        // createFlow to return an ArticleMenuPopup.
        flowController.pendingFlow = flowController.createFlow(article, null);
        ((ArticleMenuPopup) flowController.pendingFlow).showArticleWithTitle(article, null);
    }

    /**
     * Always pushes a new ProfileView; shareText is the path that avoids duplicates. An empty
     * profileID means the personal profile, which gets the settings home icon and may change its
     * cover. Another id may change the cover only when it equals the service user's userProfileId:
     * id "abc" against userProfileId "abc" shows the button. This reads service.userInfo, so the
     * service must be set.
     */
    public final void showProfile(String profileID, String collectionID) {
        ProfileView profileView = new ProfileView(this, flowActions, pdfDocumentController, articleDataFactory);
        addView(profileView);
        Service requestService = service;
        boolean personalProfile = TextUtils.isEmpty(profileID);
        if (personalProfile)
            profileView.setHomeIcon(R.drawable.ic_settings_black_24dp, false, false, new ProfileClickListener(profileView));
        UserInfo userInfo = requestService.userInfo;
        profileView.canChangeCover = (personalProfile || (userInfo != null && profileID.equals(userInfo.userProfileId)));
        profileView.changeCoverButton.setVisibility(profileView.canChangeCover ? VISIBLE : GONE);

        profileView.toolbar.setBackgroundResource(R.color.transparent);
        profileView.recyclerView.setPadding(0, 0, 0, 0);
        ProfileFeed profileFeedSource = new ProfileFeed(requestService, profileID, collectionID);
        profileView.flowAdapter = new HomeFeedAdapter(profileFeedSource, profileView.articleListener, profileView.viewFactory, profileView.flowNavigator, profileView.mode);
        profileView.recyclerView.setAdapter(profileView.flowAdapter);

        profileView.menuIcon.setVisibility(VISIBLE);

        showWithFade();
        // Called a second time because the call inside addView ran before this block had its
        // ProfileFeed adapter. Only now can the profile be reported as the current mode.
        updateArticleInfoRemoved();

    }

    @Override
    public void showTitle(String titleUrl) {
        // Opens the personal profile through shareText with no ids, which also starts the
        // ServicePairEvent subscription that reloads it.
        shareText(null, null);
    }

    /**
     * Pushes a controller with request code 20004 and the command stored under back_command. When
     * it returns RESULT_OK, onActivityResult reads the command back: 0 opens pushArticle once the
     * service is signed in, and 1 runs showCreateOpinion.
     */
    public final void showDialogWithCommand(int command) {
        Bundle args = new Bundle();
        args.putInt("back_command", command);
        getPageController().pushControllerWithResult(getDialogRouter(), args, 20004);
    }

    /**
     * Runs from every constructor. It fetches the injected factory, cache and settings and sizes
     * the data factory on layout. It also builds flowController, whose listener routes link,
     * article, translation and purchase events back into this view.
     */
    public final void initViews() {
        setContentDescription(getContext().getString(R.string.smartflow_desc));

        AppComponent appComponent = (AppComponent) ServiceLocatorHolder.component;

        articleDataFactory = AppContainer.getInstance().connectivityProvider.get();
        pageCache = appComponent.frameworkProvider.get();
        appSettings = appComponent.appSettingsProvider.get();
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Compares negated widths and heights, so it reacts to a size change and not to a
                // move. Bounds going from 0,0,100,200 to 10,0,110,200 keep width 100 and height
                // 200 and are ignored. Zero-sized layouts are skipped.
                if (((top - bottom) != (oldTop - oldBottom)) || ((left - right) != (oldLeft - oldRight))) {
                    int width = right - left;
                    int height = bottom - top;
                    if (width > 0 && height > 0) {
                        articleDataFactory.updateSize(getContext(), width, height);
                    }
                }
            }
        });

        flowController = new ArticleOpener(getContext());
        flowController.listener = new ArticleOpener.Listener() {
            @Override
            public Object getCurrentItem() {
                // Gives ArticleOpener the feed source of the nearest list block, or null when the
                // stack has no list.
                FlowBlockListView view = lastFlowBlockListOf(NativeSmartFlow.this);
                return view != null ? view.flowAdapter.feedSource : null;
            }

            @Override
            public ArticleHtmlController.ViewMode getMode() {
                return getLastFlowBlockMode();
            }

            @Override
            public void onLinkOpened(SearchQuery search) {
                handleMenuEvent(search);
            }

            @Override
            public void onArticleOpened(Article article) {
                openArticleInIssue(NativeSmartFlow.this, article, true);
            }

            @Override
            public void onTextSelected(Opinion createOpinion) {
                bindSearchResult(createOpinion);
            }

            @Override
            public void onExternalLink(SearchQuery searchQuery) {
                applyOptions(searchQuery);
            }

            @Override
            public void onArticleMenu(Article article, View anchor) {
                attachToView(article, anchor);
            }

            @Override
            public void onArticleBuy(Article article) {
                // The host hears about the purchase before anything else. A SmartFlow list on top
                // then fades the whole flow out through showDetails.
                flowListener.onArticleShown(article, false, true);
                if (getMode() == ArticleHtmlController.ViewMode.SmartFlow) {
                    showDetails();
                }
            }

            @Override
            public void onPageChanged(String issueId, int pageNumber) {
                // Walks every child, not only the top one. List blocks rebind their adapters and
                // details views refresh with their own stored article, mode, service, issue,
                // language and scroll position, so covered blocks are current when they are
                // uncovered.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof FlowBlockListView) {
                        FlowBlockListView flowBlockListView = (FlowBlockListView) child;
                        flowBlockListView.recyclerView.getAdapter().notifyDataSetChanged();
                    } else if (child instanceof ArticleDetailsView) {
                        ArticleDetailsView detailsView = (ArticleDetailsView) child;
                        detailsView.refresh(detailsView.article, detailsView.mode, detailsView.service, detailsView.issue, detailsView.language, detailsView.scrollPosition);
                    }
                }
			}


        };
    }

    @Override
    public void showSection(String headlineUrl) {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            FlowBlockListView flowBlockListView = (FlowBlockListView) lastChild;
            flowBlockListView.flowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The native text scale is kept within -3..3. From 0 this stores -1, while at -3 nothing is
     * written or posted. The TextStyler placeholder event on RxBus lets subscribers restyle after
     * the change.
     */
    public void decreaseTextScale() {
        AppSettings2 userSettings = AppContainer.getInstance().getSettings();
        int textScale = userSettings.getTextViewScale();
        if (textScale > -3) {
            userSettings.mainPrefs.edit().putInt("text_view_scale_native", textScale - 1).apply();
            RxBus.instance.subject.onNext(new TextStyler.Placeholder());
        }
    }

    /**
     * Slides the view down by the container's height over 350 ms. The view is removed only in
     * onAnimationEnd, so it stays attached as the last child during the slide, and removeView then
     * releases it.
     */
    public final void animateSlideOutDown(final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alpha.setDuration(350).setInterpolator(new LinearInterpolator());
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "translationY", 0, this.getHeight());
        slideOut.setDuration(350).setInterpolator(new AccelerateInterpolator());
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(slideOut);
        set.start();
    }

    /**
     * With blocks above the root, the top slides out: down when finish is true, up otherwise. Its
     * reading-map segment ends and the block beneath, still at index count-2 because removal waits
     * for the animation, starts one. For example, with Home, Search and Articles, goBack(false,
     * false) slides Articles up and starts Search's segment. At the root, the host gets
     * onFlowClosed when back navigation is enabled; otherwise a pending search query is cleared.
     */
    public final void goBack(boolean checkChanges, boolean finish) {
        View lastChild = getLastChild();
        if (getChildCount() > 1) {
            // With checkChanges set and a comment editor on top, the method stops when
            // confirmDiscard returns true. The callback it was given runs goBack again without the
            // check and with the same finish flag.
            if (checkChanges && lastChild instanceof AddCommentViewFlow && ((AddCommentViewFlow) lastChild).threadView.confirmDiscard(() -> goBack(false, finish)))
                return;

            if (finish)
                animateSlideOutDown(lastChild);
            else
                animateSlideOutUp(lastChild);

            setBlockActive(lastChild, false);
            setBlockActive(getChildAt(getChildCount() - 2), true);
        } else {
            if (backNavigationEnabled) {
                // The slide runs only for exactly one child, so an empty stack still reaches
                // onFlowClosed without animating a null view.
                if (getChildCount() == 1) {
                    if (finish)
                        animateSlideOutDown(lastChild);
                    else
                        animateSlideOutUp(lastChild);
                }
                if (flowListener != null)
                    flowListener.onFlowClosed();
            } else if (hasSearchQuery())
                searchView.setQuery(null, false);
        }
    }

    /**
     * Slides the view up off the top over 350 ms while fading it from opaque to clear. As in the
     * downward slide, the view is removed only when the animation ends.
     */
    public final void animateSlideOutUp(final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alpha.setDuration(350).setInterpolator(new LinearInterpolator());
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "translationY", 0, -this.getHeight());
        slideOut.setDuration(350).setInterpolator(new AccelerateInterpolator());
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(slideOut).with(alpha);
        set.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArticleMenuView flow = flowController.openFlow;
        if (flow != null) {
            flow.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 30001 && data != null && data.getData() != null && this.getChildCount() > 1) {
            // The comment editor is looked up inside the top child, since it can sit nested in
            // that block rather than being the block itself.
            View nextFlowBlock = getChildAt(getChildCount() - 1).findViewById(R.id.add_comment_view);
            if (nextFlowBlock != null && nextFlowBlock instanceof AddCommentView) {
                AddCommentView commentRoot = (AddCommentView) nextFlowBlock;
                commentRoot.uploadImage(data.getData());
            }
        } else if (requestCode == 10002 && data != null && data.getData() != null) {
            View lastChild = getLastChild();
            if (lastChild != null && lastChild instanceof ProfileView) {
                ((ProfileView) lastChild).uploadCover(data.getData());
            }
        } else if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            View lastChild = getLastChild();
            // The camera branch needs a ProfileView on top and a cameraImageUri. takePhoto leaves
            // the Uri null when creating the temp file fails, and then no upload happens.
            if (lastChild != null && lastChild instanceof ProfileView && cameraImageUri != null) {
                File file = new File(cameraImageUri.getPath());
                // A non-empty file means the camera has already written the picture. Otherwise the
                // timer tries to decode it about once a second for up to seven seconds. The first
                // decode that yields a bitmap uploads the cover and cancels the timer; if none
                // does, nothing is uploaded.
                if (file.length() > 0) {
                    ((ProfileView) lastChild).uploadCover(cameraImageUri);
                } else {
                    final File file1 = file;
                    // Polls until the camera has written the picture
                    new CountDownTimer(7000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            Bitmap bmp = BitmapFactory.decodeFile(file1.getAbsolutePath());
                            if (bmp != null) {
                                ((ProfileView) lastChild).uploadCover(cameraImageUri);
                                cancel();
                            }
                        }

                        public void onFinish() {
                        }
                    }.start();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20004 && data != null) {
            View lastChild = getLastChild();
            if (lastChild instanceof FlowBlockListView) {
                // A missing back_command reads as -1 and does nothing. Command 0 with a signed-in,
                // non-anonymous service opens pushArticle. With no service or an anonymous one it
                // shows the same dialog again, so the loop repeats until sign-in succeeds or the
                // dialog is cancelled.
                int command = data.getIntExtra("back_command", -1);
                switch (command) {
                    case 0:
                        Service service2 = service;
                        if (service2 != null && !service2.isAnonymous()) {
                            Navigator pageController = getPageController();
                            pageController.pushArticle(getDialogRouter(), null);
                        } else
                            showDialogWithCommand(0);
                        break;
                    case 1:
                        showCreateOpinion();
                        break;
                    case -1:
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack(true, true);
    }

    public boolean hasSearchQuery() {
        return searchView != null && !TextUtils.isEmpty(searchView.getQuery());
    }

    @Override
    public void shareText(String profileID, String collectionID) {
        if (!AppUtils.isOnline() && profileID != null && !profileID.equals(AppContainer.getInstance().getSyncManager().getDefaultService().getUserId())) {
            return;
        }
        backgroundDisposables.clear();
        if (profileID == null) {
            backgroundDisposables.add(RxBus.instance.observe(ServicePairEvent.class)
                    .filter(FlaggedItemPredicate.instance)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartFlowReloadConsumer(NativeSmartFlow.this, profileID, collectionID)));
        }
        View child = getLastChild();
        // The feed of a ProfileView's adapter is cast to ProfileFeed. If it matches the requested
        // profile, nothing new is pushed.
        if (child instanceof ProfileView && ((ProfileFeed) ((ProfileView) child).flowAdapter.feedSource).matchesProfile(profileID))
            return;
        showProfile(profileID, collectionID);
    }

    /**
     * The soft keyboard is hidden from whatever view holds focus, even when the method then
     * returns early because a fade is running. The host hears onArticleShown with the given
     * article or currentArticle before anything fades. With noAnimation the flag is reset at once
     * and visibility is left as it is. Otherwise a 100 ms fade ends with the view GONE and
     * onVisibilityChanged sent.
     */
    public void closeFlow(Article article, boolean noAnimation, boolean fromLast) {
        Activity activity = Navigator.findActivity(getContext());
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (transitioningOut || transitioningIn)
            return;

        transitioningOut = true;

        if (flowListener != null)
            flowListener.onArticleShown(article == null ? currentArticle : article, noAnimation, fromLast);

        if (!noAnimation) {
            AlphaAnimation set = new AlphaAnimation(1f, 0f);
            set.setDuration(100);
            set.setInterpolator(new LinearInterpolator());
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    transitioningOut = false;
                    setVisibility(GONE);
                    if (flowListener != null)
                        flowListener.onVisibilityChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Because of the transition guard, no fade-in is running here. clearAnimation only
            // drops a finished animation before the fade-out starts.
            clearAnimation();
            startAnimation(set);

        } else
            transitioningOut = false;
    }

    @Override
    public void setLoading(boolean loading) {
        View lastChild = getLastChild();
        if (lastChild instanceof IssueTextView) {
            ((IssueTextView) lastChild).setLoadingState(null);
        }
    }

    /**
     * Mirror of decreaseTextScale: from 2 this stores 3, while at 3 nothing is written or posted.
     */
    public void increaseTextScale() {
        AppSettings2 userSettings = AppContainer.getInstance().getSettings();
        int textScale = userSettings.getTextViewScale();
        if (textScale < 3) {
            userSettings.mainPrefs.edit().putInt("text_view_scale_native", textScale + 1).apply();
            RxBus.instance.subject.onNext(new TextStyler.Placeholder());
        }
    }

    @Override
    public void removeView(View child) {
        super.removeView(child);
        if (child instanceof FlowBlockListView) {
            FlowBlockListView flowBlockListView = (FlowBlockListView) child;
            flowBlockListView.release();
        } else if (child instanceof ArticleDetailsView) {
            ((ArticleDetailsView) child).destroy();
        }
        updateArticleInfoRemoved();
    }

    /**
     * Works on the current page of an article pager rather than the pager itself. A translation
     * host that is also a list block reopens the article with the language through
     * openArticleInFlow. Any other host shows the translation in place. Views that are not
     * translation hosts ignore the call.
     */
    public void applyTranslation(Article article, Language lang) {
        View view = getLastChild();
        if (view instanceof ArticlesView) {
            view = ((ArticlesView) view).getCurrentView();
        }
        if (view instanceof ArticleTranslationHost) {
            if (article != null && view instanceof FlowBlockListView) {
                openArticleInFlow(article, article.coverPage, lang);
            } else {
                ArticleTranslationHost articleTranslationHost = (ArticleTranslationHost) view;
                articleTranslationHost.showTranslation(lang);
            }
        }
    }

    @Override
    public void setListener(ArticleHtmlWebViewRoot.ArticleListener articleListener) {
        flowListener = articleListener;
    }

    @Override
    public void setPdfController(app.pageslider.filter.ImageLoader pdfController) {
        this.pdfDocumentController = pdfController;
    }

    /**
     * Reports the mode of the nearest Bookmarks, HomeFeed or personal ProfileView block from the
     * top. Other list blocks are passed over. For example, a stack of HomeFeed, Search and another
     * user's profile reports HomeFeed's mode. When no such block exists, or no listener is set,
     * nothing is reported.
     */
    public final void updateArticleInfoRemoved() {
        if (flowListener == null) {
            return;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt instanceof FlowBlockListView) {
                if (childAt instanceof BookmarksView) {
                    flowListener.onModeChanged(((BookmarksView) childAt).getMode());
                    return;
                } else if (childAt instanceof HomeFeedView) {
                    flowListener.onModeChanged(((HomeFeedView) childAt).getMode());
                    return;
                } else if (childAt instanceof ProfileView && ((ProfileView) childAt).flowAdapter != null && ((ProfileView) childAt).flowAdapter.feedSource != null && ((ProfileFeed) ((ProfileView) childAt).flowAdapter.feedSource).matchesProfile(null)) {
                    flowListener.onModeChanged(ArticleHtmlController.ViewMode.Profile);
                    return;
                }
            }
        }
    }

    @Override
    public void applyOptions(SearchQuery searchQuery) {

        SearchResultsView nextFlowBlock = (SearchResultsView) getOrCreateFlowBlock(ArticleHtmlController.ViewMode.Search);
        Service requestService = service;

        nextFlowBlock.searchView.setQuery(searchQuery.getQuery(), false);
        nextFlowBlock.flowAdapter = new HomeFeedAdapter(new SearchFeed(requestService, searchQuery), nextFlowBlock.articleListener, nextFlowBlock.viewFactory, nextFlowBlock.flowNavigator, nextFlowBlock.mode, true, null);
        nextFlowBlock.recyclerView.setAdapter(nextFlowBlock.flowAdapter);
        nextFlowBlock.setToolbarText(getContext().getString(R.string.search_results), null);
        nextFlowBlock.searchView.setIconifiedByDefault(false);
        showWithFade();

        Activity activity = Navigator.findActivity(getContext());
        if (activity != null) {
            AppContainer.getInstance().preferencesStore.logOnboardingStep(activity, searchQuery.getQuery(), ScreenSource.ForYou);
        }
    }

    /**
     * Adds the view for writing an opinion when the current service allows it,
     * otherwise shows the dialog for back command 1.
     */
    public final void showCreateOpinion() {
        final Service requestService = service;
        if (requestService == null || requestService.isAnonymous()) {
            showDialogWithCommand(1);
            return;
        }
        CreateOpinionView createOpinionView = new CreateOpinionView(getContext());
        // The editor's handler and the back button's listener both receive this view and
        // uiHandler. That is the same handler whose 100006 messages carrying an Opinion open an
        // Opinion block.
        final Handler uiHandler = this.uiHandler;
        AddOpinionView addOpinionView = (AddOpinionView) createOpinionView.findViewById(R.id.add_opinion_view);
        addOpinionView.handler = new RemoveViewHandler(createOpinionView, uiHandler, this);
        addOpinionView.loadSuggested();
        createOpinionView.findViewById(R.id.dialog_back).setOnClickListener(new DismissClickListener(createOpinionView, this, uiHandler));
        createOpinionView.findViewById(R.id.create_opinion).setOnClickListener(new PostOpinionClickListener(createOpinionView, addOpinionView));
        addView(createOpinionView);
    }

    /**
     * When the openArticleInSeparateViewController setting is on, the article opens in its own
     * controller. Its feed is taken from the nearest list block, then defaultAdapter, then a new
     * TopNewsFeedProvider with null. Otherwise the article is pushed here as a pager through
     * bindArticle.
     */
    public void openArticleInFlow(Article article, PageInfo layoutPage, Language lang) {
        if (appSettings.readingSettings.getOpenArticleInSeparateViewController()) {
            FlowBlockListView flowBlockListView = getTopFeedView();
            AbstractFeedProvider feedSource = flowBlockListView != null ? flowBlockListView.flowAdapter.feedSource : defaultAdapter != null ? defaultAdapter.feedSource : new TopNewsFeedProvider(null);
            AppContainer.getInstance().getHostConfig().openArticleWithCallbacks(Navigator.findRouter(getContext()), article, layoutPage, feedSource, pdfDocumentController, lang, FlowWarmupTask.INSTANCE);
        } else {
            bindArticle(article);
        }
    }

    @Override
    public void initialize(ArticleHtmlController.ViewMode mode, ViewGroup frame, ArticleSource articleSource,
                           LifecycleOwner imageServerProvider, ArticlesViewModel smartFlowState,
                           Router dialogRouter) {
        this.dialogRouter = dialogRouter;
        this.smartFlowState = smartFlowState;
        this.imageServerProvider = imageServerProvider;
        flowActions = new IssueListCallbacks() {
            @Override
            public void showNotice(Opinion opinion) {
                NativeSmartFlow.this.bindSearchResult(opinion);
            }

            @Override
            public void takePhoto() {
                // The Uri is reset first so a failed createTempFile leaves it null. The camera
                // result branch then skips the upload instead of reading an older file.
                NativeSmartFlow.this.cameraImageUri = null;
                try {
                    cameraImageUri = Uri.fromFile(File.createTempFile("cover", ".jpg", StorageUtils.getSubDirectory("temp")));
                } catch (Throwable x) {
                    x.printStackTrace();
                }
                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", cameraImageUri);
                intent.putExtra("return-data", true);
                // Any failure to launch, such as no activity or no camera app, ends with the
                // complete_action_faild toast.
                try {
                    Activity activity = Navigator.findActivity(getContext());
                    activity.startActivityForResult(intent, 10003);
                } catch (Throwable g) {
                    Toast.makeText(getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showArticleCaption(Article article, String url) {
                flowController.pendingFlow = flowController.createFlow(article, null);
                ((ArticleMenuPopup) flowController.pendingFlow).showArticleWithTitle(article, url);
            }

            @Override
            public void showContextMenu(Article article, View view) {
                flowController.openWithRestrictions(article, 0, 0, view, false, false);
            }

            @Override
            public void toggleFavorite(Article article) {
                NativeSmartFlow.this.showSimilarArticles(article);
            }

            @Override
            public void openIssue(Category category) {
                NewspaperFilter filter = AppUtils.buildFilter(category, NewspaperFilter.SortType.Rate);
                // isFilter is false only when the filter has no category, no markets and no
                // featured hot spots. For example, all three empty gives
                // openCatalogFilter(controller, filter, false, true). The stored dialogRouter is
                // preferred, and the context's router is used only when it is null.
                boolean isFilter = !(filter.category == null && filter.markets.isEmpty() && filter.featuredByHotSpotCidList.isEmpty());
                Router controller = NativeSmartFlow.this.dialogRouter;
                if (controller == null)
                    controller = Navigator.findRouter(getContext());
                if (controller != null)
                    pageControllerOf(NativeSmartFlow.this).openCatalogFilter(controller, filter, isFilter, !isFilter);
            }

            @Override
            public void showOptionsMenu(Article article, View view) {
                // Same call as showContextMenu at coordinates 0,0 except that the last argument is
                // true.
                flowController.openWithRestrictions(article, 0, 0, view, false, true);
            }

            @Override
            public void showMenu(IssuePages issuePages, View from) {
                flowController.openFromDetails(issuePages, from, 0, 0);
            }

            @Override
            public void close() {
                NativeSmartFlow.this.goBack(true, true);
            }

            @Override
            public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
                NativeSmartFlow.this.updateLastArticle(view, article);
            }

            @Override
            public void updateNewspaper(NewspaperInfo newspaperInfo, boolean all) {
                Activity activity = Navigator.findActivity(getContext());
                IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
                // all is passed as isCheckedOne, and fromDetails is always set for this path.
                options.isCheckedOne = all;
                options.fromDetails = true;
                CatalogHelpers.openOrFetchIssue((BaseReaderActivity) activity, options, null);
            }

            @Override
            public void showArticleDetails(Article article, Comment comment) {
                if (!isOffline(NativeSmartFlow.this)) {
                    flowListener.onArticleAction(article, comment);
                }
            }

            @Override
            public void openUrl(String url) {
                NativeSmartFlow.this.getContext();
                pageControllerOf(NativeSmartFlow.this).openOpinionTrends();
                throw null;
            }

            @Override
            public void onUserClick(String profileID) {
                NativeSmartFlow.this.shareText(profileID, null);
            }

            @Override
            public void markArticle(Article article, PageInfo pageInfo) {
                NativeSmartFlow.this.openArticleInFlow(article, pageInfo, null);
            }

            @Override
            public void dismissDialog() {
                flowListener.onLoaded();
            }

            @Override
            public void showSection(HomeFeedSection section) {
                // Section types 0 and 4 open a feed section with the category names topnews and
                // readerschoice, and 6 opens the plain feed section. Type 7 pushes a monitor feed
                // here. Any other type does nothing.
                switch (section.type) {
                    case 0:
                        pageControllerOf(NativeSmartFlow.this).openFeedSectionForCategory(NativeSmartFlow.this.dialogRouter, section, "topnews");
                        break;
                    case 4:
                        pageControllerOf(NativeSmartFlow.this).openFeedSectionForCategory(NativeSmartFlow.this.dialogRouter, section, "readerschoice");
                        break;
                    case 6:
                        pageControllerOf(NativeSmartFlow.this).openFeedSection(NativeSmartFlow.this.dialogRouter, section);
                        break;
                    case 7:
                        // The id is split on underscores and its second part parsed as the monitor
                        // id, so an id of "m_42" gives 42. An id with no underscore, or a
                        // non-numeric second part, throws.
                        String[] excludeSpecialChars = section.id.split("_");
                        MonitorFeedProvider articleSource = new MonitorFeedProvider(service, new KeyTitlePair(Long.parseLong(excludeSpecialChars[1]), section.title));
                        BookmarksView nextFlowBlock = new BookmarksView(NativeSmartFlow.this, flowActions, pdfDocumentController, articleDataFactory);
                        NativeSmartFlow.this.addView(nextFlowBlock);
                        nextFlowBlock.flowAdapter = nextFlowBlock.createAdapter(articleSource);

                        // Depending on the block's newLayoutEnabled, the title goes either into
                        // titleText with a grid layout or into the regular toolbar text.
                        if (nextFlowBlock.newLayoutEnabled) {
                            nextFlowBlock.titleText.setText(articleSource.monitorIdString());
                            nextFlowBlock.setupGridLayout();
                        } else {
                            nextFlowBlock.setToolbarText(articleSource.monitorIdString(), null);
                        }

                        nextFlowBlock.recyclerView.setAdapter(nextFlowBlock.flowAdapter);
                        NativeSmartFlow.this.showWithFade();
                        break;
                }
            }

            @Override
            public void removeArticle(Article article) {
                flowController.openArticle(article);
            }

            @Override
            public void refreshIssues() {
                pageControllerOf(NativeSmartFlow.this).openCurrentIssues(getContext());
            }

            @Override
            public void pickPhotoFromGallery() {
                NativeSmartFlow.this.openFileImage();
            }

            @Override
            public void setEditMode(boolean isLoading) {
                flowListener.onLoadingChanged(isLoading);
            }

            @Override
            public void hideLoading() {
                flowListener.onLoadingChanged(false);
            }

            @Override
            public void showMessage(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            /** The top flow view shows its empty-data placeholder in place of its list. */
            @Override
            public void showEmptyState() {
                FlowBlockListView top = getTopFeedView();
                if (top != null) {
                    top.findViewById(R.id.empty_data_placeholder).setVisibility(View.VISIBLE);
                    top.recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void reload() {
                NativeSmartFlow.this.showCreateOpinion();
            }

            @Override
            public void showCollectionPicker(String profileID, List<Collection> collections, Collection selected) {
                NativeSmartFlow.this.showBookmarks(profileID, collections, selected);
            }
        };
        // SmartFlow only records the library item. TopNews needs a HomeFeedView already on top for
        // loadTopNews. Bookmarks opens the default service user's collections with a synthetic
        // collection, id all and type 1, selected and no collection list.
        if (mode == ArticleHtmlController.ViewMode.SmartFlow) {
            setMyLibraryItem(articleSource);
        } else if (mode == ArticleHtmlController.ViewMode.TopNews) {
            loadTopNews(articleSource.url, false);
        } else if (mode == ArticleHtmlController.ViewMode.Bookmarks) {
            String profile = AppContainer.getInstance().getSyncManager().getDefaultService().getUserId();
            Collection collection = new Collection();
            collection.id = "all";
            collection.name = "All";
            collection.type = 1;
            showBookmarks(profile, null, collection);
        }
        setService(libraryItem != null ? AppContainer.getInstance().getSyncManager().getServiceByName(libraryItem.getServiceName()) : AppContainer.getInstance().getSyncManager().getDefaultService());
    }

    /**
     * Article pagers have no reading map. For list blocks, activating one starts a segment and
     * deactivating one ends its segment.
     */
    public final void setBlockActive(View v, boolean active) {
        // A null view matches neither check, so an empty stack is ignored.
        if (v instanceof ArticlesView)
            return;

        if (v instanceof FlowBlockListView) {
            ReadingMapTracker decorator = ((FlowBlockListView) v).decorator;
            if (active)
                decorator.startSegment();
            else
                decorator.endSegment();
        }
    }

    /**
     * Only the top block may replace currentArticle, so a covered block that reports its last
     * article leaves it unchanged. An IssueTextView on top refreshes its page info for whichever
     * block reported.
     */
    public void updateLastArticle(View viewFlow, Article article) {
        View lastChild = getLastChild();
        if (lastChild == viewFlow) {
            currentArticle = article;
        }
        if (lastChild instanceof IssueTextView) {
            ((IssueTextView) lastChild).updatePageInfo(article, true);
        }
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {
        View lastChild = getLastChild();
        setBlockActive(lastChild, enabled);
    }

    /**
     * Returns when a fade is running or the flow is already visible, so the many show and bind
     * paths that call it fade the container in only once. The top list block marks its reading-map
     * start. The view becomes visible and the host is notified before the 500 ms fade begins. The
     * view takes focus only when the fade ends.
     */
    public final void showWithFade() {
        if (transitioningIn || transitioningOut || this.getVisibility() == VISIBLE)
            return;

        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ((FlowBlockListView) lastChild).decorator.markStart();
        }

        transitioningIn = true;
        this.setVisibility(VISIBLE);

        if (flowListener != null)
            flowListener.onVisibilityChanged();

        Animation set = new AlphaAnimation(0f, 1f);
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                transitioningIn = false;
                requestFocus();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        clearAnimation();
        startAnimation(set);
    }

    @Override
    public void showPageThumbnail(Article article, Comment comment) {
        ArticleMenuPopup popup = (ArticleMenuPopup) flowController.createFlow(article, null);

        CommentsThreadView comments = new CommentsThreadView(new androidx.appcompat.view.ContextThemeWrapper(popup.context, R.style.Theme_Pressreader_Light_DarkActionBar), null);
        popup.setContentView(comments);
        comments.setListener(new CommentsListener(popup));

        if (AppUtils.isTablet()) {
            popup.setWidth(popup.getPopupWidth());
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popup.showAtLocation((View) Navigator.findActivity(popup.context).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        Service threadService = comments.service = popup.service;
        comments.threadModel = article;
        Handler handler = comments.addCommentView.handler = comments.handler;
        comments.addOpinionView.handler = handler;
        comments.disposables.add(comments.repository.loadArticleComments(threadService, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThreadRefreshConsumer(comments, comment), new CommentsErrorToastConsumer(comments)));
    }

    /**
     * The default service is set when none is, so bindCollections always gets one. A BookmarksView
     * already on top is rebound in place; otherwise a new one is pushed and the flow faded in.
     * Either way the selected collection is logged as viewed.
     */
    public final void showBookmarks(String profileId, List<Collection> collections, Collection selected) {
        View lastChild = getLastChild();

        if (service == null)
            setService(AppContainer.getInstance().getSyncManager().getDefaultService());

        if (lastChild instanceof BookmarksView) {
            BookmarksView bookmarksViews = (BookmarksView) lastChild;
            bookmarksViews.bindCollections(service, profileId, collections, selected);
        } else {
            BookmarksView bookmarksView = new BookmarksView(this, flowActions, pdfDocumentController, articleDataFactory);
            addView(bookmarksView);
            bookmarksView.bindCollections(service, profileId, collections, selected);
            showWithFade();
        }
        AppContainer.getInstance().preferencesStore.logCollectionViewed(Navigator.findActivity(getContext()), selected);
    }

    /**
     * Asks for any image with ACTION_PICK under request code 10002; onActivityResult passes the
     * result to a ProfileView on top as its new cover. ActivityNotFoundException, when no picker
     * exists, and NullPointerException, when no activity is found, both end with the
     * complete_action_faild toast.
     */
    private void openFileImage() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.putExtra("return-data", true);

        try {
            Activity activity = Navigator.findActivity(getContext());
            activity.startActivityForResult(pickIntent, 10002);
        } catch (ActivityNotFoundException | NullPointerException e) {
            Toast.makeText(getContext(), R.string.complete_action_faild,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
