/*
 * Hosts an article HTML WebView under a toolbar with a search box, a title and a More button, and
 * turns user actions into JavaScript calls on the page's TextViewAPI through an
 * ArticleHtmlController. initialize creates the controller on this WebView, and
 * setArticleController resets its readiness flags and loads the local HTML entry file; closeMenu
 * tears the controller, WebView and pending callbacks down again. fadeIn and updateToolbarState
 * cross-fade between this view and a container view, and the volatile showing and hiding flags let
 * only one of those transitions run at a time. An ArticleListener is told when the view is shown
 * or hidden, closed, resumed, or asked for radio. When any tooltip invisibility preference is set,
 * the page is asked for its tooltip elements 7 seconds after layout changes or resume.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.search.SearchView;

import app.gallery.BaseReaderActivity;
import app.reading.article.menu.ArticleSource;
import app.reading.article.menu.ArticleViewContract;
import app.state.StateHolder;
import app.comments.Comment;
import app.articles.interstitial.ArticlesViewModel;
import app.articles.webbridge.ArticleHtmlController;
import app.articles.webbridge.CommentCountsTask;
import app.articles.webbridge.JumpToPageRunnable;
import app.articles.webbridge.PageListExporter;
import app.articles.webbridge.ToolTipController;
import app.analytics2.EventTracker;
import app.catalog2.Issue;
import app.issue.layout.Article;
import app.issue.layout.IssuePage;
import app.issue.download.LibraryItem;
import app.resources.download.ResourceSource;
import app.di.AppContainer;
import app.nav.Navigator;
import app.server.LocalHttpServer;
import app.server.LocalImageServer;
import app.opinion.ui.Opinion;
import app.news.client.main.dialog.ContentDialog;
import app.search.SearchHistoryRecorder;
import app.search.SearchQuery;
import app.ui.misc.ContextMenuPopup;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem2;
import app.view.util.AppUtils;

import com.bluelinelabs.conductor.Router;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

/**
 * Most public methods return at once or do nothing while controller is null, which is the case
 * before initialize and after closeMenu.
 */
public class ArticleHtmlWebViewRoot extends LinearLayout implements ArticleViewContract, ArticleHtmlController.ArticleViewHost {

    /**
     * Set when updateToolbarState starts a hide. It is cleared when the fade-out ends, or straight
     * after the 300 ms delay when no fade runs. While it is set, fadeIn and updateToolbarState
     * both do nothing.
     */
    public volatile boolean hiding;
    /**
     * Set by fadeIn and cleared only when its 500 ms fade-in animation ends, so a hide requested
     * during that time is dropped.
     */
    public volatile boolean showing;
    public ArticleHtmlController controller;
    public WebView webView;
    public TextView titleView;
    public Toolbar toolbar;
    public SearchView searchView;
    public ContentDialog htmlView;
    public ViewGroup container;
    public Router parentRouter;
    public ArticleListener listener;
    /**
     * Holds the last tooltip request posted to the main handler, so it can be removed before a new
     * one is posted and again in closeMenu.
     */
    public Runnable tooltipRunnable;
    /**
     * Replaced with an empty instance each time tooltip elements are requested again, in
     * getTooltipElements and onLayout.
     */
    public ArticleHtmlController.TooltipRects tooltipSubscriptions;
    /**
     * Holds the menu from the latest showMenu call. onLayout reopens it when it is showing, and
     * closeMenu dismisses it and sets it to null.
     */
    public ContextMenuPopup popup;
    /**
     * Passed as openHome when Escape is pressed. With the default true, Escape hides the view
     * without the fade-out.
     */
    public boolean myLibraryClickFinish = true;

    /**
     * Inflates the layout into this view and wires the search box, the search button, the More
     * button and the title. The context must be an Activity, because it is cast to one for the
     * tooltip controller and again later.
     */
    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        setContentDescription(getContext().getString(R.string.smartflow_desc));
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.article_view_html, this, true);

        toolbar = root.findViewById(R.id.toolbar);

        searchView = root.findViewById(R.id.articleFlowSearchView);
        searchView.setVisibility(View.GONE);
        searchView.setIconifiedByDefault(true);
        searchView.restoreDefaultQuery();
        // Each edit to the search text highlights it in the page, passing 500L to highlightText.
        // Text typed before initialize is not highlighted.
        searchView.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    // Appending an empty string turns the CharSequence into a String.
                    controller.highlightText(s + "", 500L);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchView.setSmartFlowView(this);
        // A saved search is run as a Search view and the title shows search results. The box is
        // then reset to its default query, which overrides the query applyOptions copied into it,
        // and focus moves back to the page.
        searchView.getController().listener = new SearchHistoryRecorder.SearchSavedListener() {
            @Override
            public boolean onSearchSaved(SearchQuery query) {
                applyOptions(query);
                titleView.setText(R.string.search_results);

                searchView.restoreDefaultQuery();
                webView.requestFocus();

                return true;
            }
        };

        // Uses the router given to initialize, and falls back to the activity's main router when
        // none was given.
        root.findViewById(R.id.search).setOnClickListener(view -> {
            Router masterRouter = parentRouter;
            if (masterRouter == null) {
                masterRouter = getMainRouter();
            }
            AppContainer.getInstance().getHostConfig().openSearch(masterRouter, null);
        });

        // Page dialogs are hidden before the native menu opens, so the two are not on screen at
        // once. Without a controller the button does nothing.
        root.findViewById(R.id.more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    controller.runJavaScript("TextViewAPI.HideAllDialogs()");
                    showMenu(view);
                }
            }
        });

        titleView = root.findViewById(R.id.toolbar_spinner);
        titleView.setVisibility(View.VISIBLE);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    controller.runJavaScript("TextViewAPI.ShowMainMenu()");
                }
            }
        });

        webView = findViewById(R.id.article_html_webView);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        root.setLayoutParams(params);

        // The tooltip view is inflated with no parent and handed to the ToolTipController, whose
        // refreshTask is cancelled in closeMenu.
        htmlView = new ToolTipController(this, (Activity) getContext(), LayoutInflater.from(getContext()).inflate(R.layout.tooltip_sf, null));

    }

    /**
     * Returns this view. viewOf and the visibility checks use it so that code inside anonymous
     * classes can reach the outer view.
     */
    private ViewGroup getView() {
        return this;
    }

    private Router getMainRouter() {
        return Navigator.findRouterBackstack(getContext());
    }

    private Router getDialogRouter() {
        return Navigator.findRouter(getContext());
    }

    /**
     * Clears textViewReady and pageReady, so the tooltip request and other readiness checks wait
     * until the page reports again. The page list export runs on the computation scheduler only
     * when the table of contents is not loaded yet. Its subscription goes into the controller's
     * disposables, which closeMenu clears.
     */
    private void setArticleController(ArticleHtmlController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.textViewReady = false;
            controller.pageReady = false;

            if (!controller.tocState.loaded) {
                controller.disposables.add(new CompletableFromAction(new PageListExporter(controller)).subscribeOn(Schedulers.computation()).subscribe());
            }

            ResourceSource source = ResourceSource.onlineViewFilesSource;
            String path = new File(source.getDirectory(), source.fileName).getAbsolutePath();

            String htmlViewUrl = "file://" + (path.startsWith("/") ? "" : "/") + path + (path.endsWith("ftvhtmlmain.html") ? "?systemName=Android" : "");

            // A controller already marked destroyed by closeMenu never loads the page.
            if (!controller.destroyed) {
                controller.webView.loadUrl(htmlViewUrl);
            }
        }
    }

    /**
     * Any request still waiting is cancelled first, so repeated calls leave at most one pending. A
     * new request is scheduled only when at least one invisibility key is stored as true. After
     * 7000 ms it runs only if the activity is not finishing, this view is visible and the page has
     * reported that it is ready. The reply comes back through jwindow.getResults under the key
     * 'getTooltipElements'.
     */
    private void getTooltipElements() {
        tooltipSubscriptions = new ArticleHtmlController.TooltipRects();
        AppUtils.getMainHandler().removeCallbacks(tooltipRunnable);

        boolean showToolTip = false;
        for (String invisibilityKey : ArticleHtmlController.invisibilityKeys) {
            if (AppContainer.getInstance().getSettings().mainPrefs.getBoolean(invisibilityKey, false)) {
                showToolTip = true;
                break;
            }
        }
        if (showToolTip) {
            tooltipRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!((Activity) getContext()).isFinishing() && getVisibility() == VISIBLE && controller != null && controller.textViewReady) {
                        // The pending text-view update timeout is cancelled before the page is
                        // queried.
                        controller.handler.removeCallbacks(controller.textViewUpdateTimeout);
                        controller.runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
                    }
                }
            };
            AppUtils.getMainHandler().postDelayed(tooltipRunnable, 7000);
        }
    }

    public ArticleHtmlController getArticleController() {
        return controller;
    }

    /**
     * Sets the title for the Bookmarks, Monitors, TopNews and Profile modes. Any other mode leaves
     * the current title text as it is.
     */
    private void setTitle(ArticleHtmlController.ViewMode viewMode) {
        if (viewMode.equals(ArticleHtmlController.ViewMode.Bookmarks)) {
            titleView.setText(R.string.bookmarks);
        } else if (viewMode.equals(ArticleHtmlController.ViewMode.Monitors)) {
            titleView.setText(R.string.monitors);
        } else if (viewMode.equals(ArticleHtmlController.ViewMode.TopNews)) {
            titleView.setText(R.string.for_you);
        } else if (viewMode.equals(ArticleHtmlController.ViewMode.Profile)) {
            titleView.setText(R.string.profile);
        }


    }

    /**
     * Builds an issue bundle from the article's library item and adds the article's primary title
     * under "issue_article_id". It logs the issue opening only when an activity is found, then
     * pushes the issue onto the dialog router with -1.
     */
    public void openArticleInIssue(Article article) {
        final LibraryItem response = article.issue.getLibraryItem();
        final Bundle bundle = AppContainer.getInstance().getHostConfig().createIssueBundle(response.getTitle(), response.getCid(), response.getDateString(), response.getServiceName(), false);
        bundle.putString("issue_article_id", article.getPrimaryTitle());
        final Activity activity = Navigator.findActivity(getContext());
        if (activity != null)
            AppContainer.getInstance().preferencesStore.logIssueOpened(activity, response);
        AppContainer.getInstance().getHostConfig().pushSimpleController(getDialogRouter(), bundle, -1);
    }


    @Override
    public Article getArticle() {
        return null;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    @Override
    public void refreshView() {
        if (controller != null) {
            controller.runJavaScript("TextViewAPI.HideAllDialogs()");
        }
    }

    /**
     * True only while the page is deeper than its first level, the same case in which
     * onBackPressed lets the page handle Back.
     */
    @Override
    public boolean isActive() {
        return controller != null && controller.deepLevel > 1;
    }

    /**
     * Below the first level, Back is handled by the page. At the top level it calls onClosed on
     * the controller's view, which initialize sets to this view, and that notifies the listener
     * through onLoaded.
     */
    @Override
    public void onBackPressed() {
        if (controller != null) {
            if (controller.deepLevel > 1) {
                controller.runJavaScript("TextViewAPI.Back()");
            } else if (controller.view != null) {
                ((ArticleHtmlWebViewRoot) controller.view).onClosed();
            }
        }
    }

    public void onClosed() {
        // The listener is read into a local once, so the null check and the call use the same
        // reference.
        final ArticleListener listener = this.listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * Runs only when the size or position changed while the view is visible. It then resets the
     * tooltip rectangles, schedules a tooltip view refresh with 100 and asks the page for tooltip
     * elements again. A showing menu is dismissed and rebuilt on the same anchor so it fits the
     * new geometry.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed && getVisibility() == VISIBLE) {
            tooltipSubscriptions = new ArticleHtmlController.TooltipRects();
            htmlView.refresh(100);
            getTooltipElements();

            if (popup != null && popup.isShowing()) {
                final View anchor = popup.getAnchorView();
                popup.dismiss();
                showMenu(anchor);
            }
        }
    }

    /**
     * Escape hides the view and is consumed. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
                updateToolbarState(myLibraryClickFinish, false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Notifies the listener, then schedules a new tooltip request as on layout changes.
     */
    public void onResumeView() {
        final ArticleListener listener = this.listener;
        if (listener != null) {
            listener.onViewResumed();
        }
        getTooltipElements();
    }

    /**
     * Forwards every result to the auth manager and the WebView chrome client when they exist. A
     * cancelled result for request code 1984 also tells the page that authentication was
     * cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final ArticleHtmlController controller = this.controller;
        if (controller != null) {
            if (controller.authManager != null) {
                controller.authManager.handleActivityResult(requestCode, resultCode, data);
            }
            if (controller.chromeClient != null) {
                controller.chromeClient.handleFileChooserResult(requestCode, resultCode, data);
            }
            if (requestCode == 1984 && resultCode == Activity.RESULT_CANCELED) {
                controller.runJavaScript("TextViewAPI.authCancelled()");
            }
        }
    }

    /**
     * Creates a new popup on each call. The font size item is always present. The listen item is
     * added only when its condition holds. The popup reads controller.mode, so it is opened only
     * while a controller exists, as the More button checks.
     */
    public final void showMenu(View anchor) {
        popup = ContextMenuPopup.create(getContext());

        final ArrayList<MenuItem2> items = new ArrayList<>();

        // Choosing the font item closes this menu and opens the page's own font menu.
        items.add(new MenuItem2(0, R.drawable.am_font, AppContainer.getInstance().appContext.getString(R.string.btn_font_size), null,
                new MenuItem2.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, MenuItem2 item, int position) {
                        popup.dismiss();
                        showFontsMenu();
                    }
                }));

        // Because && binds tighter than ||, this reads as: SmartFlow mode with a radio-capable
        // issue, or radio available and billing not active.
        if ((controller.mode == ArticleHtmlController.ViewMode.SmartFlow && controller.issue.isRadioSupported())
                || AppUtils.isRadioAvailable() && !AppContainer.getInstance().getBillingClient().isActive()) {
            items.add(new MenuItem2(0, R.drawable.ic_volume_up_black_24dp,
                    AppContainer.getInstance().appContext.getString(R.string.btn_listen), null,
                    new MenuItem2.ItemClickListener() {
                        @Override
                        public void onItemClick(View v, MenuItem2 item, int position) {
                            popup.dismiss();
                            // In SmartFlow mode the listener handles radio. Other modes ask the
                            // page to show its radio view.
                            if (controller.mode == ArticleHtmlController.ViewMode.SmartFlow) {
                                if (listener != null) {
                                    listener.onRadioRequested();
                                }
                            } else if (controller != null) {
                                controller.runJavaScript("TextViewAPI.showRadioView()");
                            }
                        }
                    }));
        }

        if (controller.mode == ArticleHtmlController.ViewMode.TopNews) {
            final StateHolder stateHolder = StateHolder.instance;
        }


        // The popup and the item list go to a BaseReaderActivity host before the adapter is built
        // from the list.
        if (getContext() instanceof BaseReaderActivity) {
            ((BaseReaderActivity) getContext()).addPostponeSleepItem(popup, items);
        }

        popup.setAdapter(new MenuAdapter(getContext(), items));
        popup.setAnchorView(anchor);
        popup.show();
    }

    public void setMyLibraryClickFinish(boolean myLibraryClickFinish) {
        this.myLibraryClickFinish = myLibraryClickFinish;
    }

    /**
     * Does nothing until the page content has loaded. Any pending jump is removed before a new one
     * is posted, so at most one is pending. It runs after 1000 ms when smooth scrolling is
     * required and after 100 ms otherwise.
     */
    @Override
    public void setLoading(final boolean isSmoothScrollRequired) {
        final ArticleHtmlController controller = this.controller;
        if (controller != null && controller.contentLoaded) {
            if (controller.pendingRunnable != null) {
                controller.handler.removeCallbacks(controller.pendingRunnable);
            }
            controller.pendingRunnable = new JumpToPageRunnable(controller);
            controller.handler.postDelayed(controller.pendingRunnable, isSmoothScrollRequired ? 1000 : 100);
        }
    }

    /**
     * Opens the Profile view with a bookmark query built from the text and the article name.
     */
    @Override
    public void shareText(String text, String articleName) {
        final ArticleHtmlController controller = this.controller;
        if (controller != null) {
            controller.showView(ArticleHtmlController.ViewMode.Profile, SearchQuery.ofProfileBookmark(text, articleName));
        }
    }

    /**
     * Starts or stops the controller's reading statistics.
     */
    @Override
    public void setInteractionEnabled(boolean enabled) {
        final ArticleHtmlController controller = this.controller;
        if (controller != null) {
            controller.setReadingStatsRunning(enabled);
        }
    }

    /**
     * Hides the soft keyboard first, even when no controller exists. With a controller and no
     * transition running, it stops reading stats, marks the view as hiding and notifies the
     * listener after 300 ms. After that it either fades this view out over the container or, with
     * openHome, only clears the flag.
     */
    @Override
    public void updateToolbarState(boolean openHome, boolean ignoreToolbarState) {
        View currentFocus = ((Activity) getContext()).getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        if (controller == null) {
            return;
        }
        if (!hiding && !showing) {
            controller.setReadingStatsRunning(false);

            hiding = true;

            // The article is read now, so the listener gets the article that was current at the
            // call, even if the controller moves on during the 300 ms delay.
            final Article article = controller.currentArticle;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onArticleShown(article, openHome, ignoreToolbarState);
                    }
                    // With openHome set, no fade-out runs and the flag is cleared at once.
                    // Otherwise the flag stays set until the animation ends, which blocks fadeIn
                    // for about 800 ms in total.
                    if (!openHome && container != null) {
                        // The container is made visible before the fade starts, so it shows
                        // through as this view becomes transparent.
                        container.setVisibility(VISIBLE);
                        final AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                        animation.setDuration(500);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The flag is cleared before the view goes invisible. A fadeIn call
                                // triggered from the listener below then sees a non-visible view
                                // and no pending hide.
                                hiding = false;
                                // By default an AlphaAnimation does not keep its end state, so
                                // without this the view would jump back to full opacity when the
                                // animation ends.
                                viewOf(ArticleHtmlWebViewRoot.this).setVisibility(INVISIBLE);

                                if (listener != null) {
                                    listener.onShownOrHidden();
                                }

                                // Dialogs left open in the page are hidden once the view is out of
                                // sight.
                                if (controller != null) {
                                    controller.runJavaScript("TextViewAPI.HideAllDialogs()");
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // Stops any animation still running on this view before the fade-out
                        // starts.
                        viewOf(ArticleHtmlWebViewRoot.this).clearAnimation();
                        viewOf(ArticleHtmlWebViewRoot.this).startAnimation(animation);
                    } else {
                        hiding = false;
                    }
                }
            }, 300);
        }
    }

    /**
     * Gives the anonymous animation classes access to the root as a ViewGroup.
     */
    public static ViewGroup viewOf(ArticleHtmlWebViewRoot root) {
        return root.getView();
    }

    /**
     * The stored page provider is released and set to null in closeMenu.
     */
    @Override
    public void setPdfController(final app.pageslider.filter.ImageLoader pageProvider) {
        final ArticleHtmlController controller = this.controller;
        if (controller != null) {
            controller.pageProvider = pageProvider;
        }
    }

    /**
     * Tears everything down. It marks the controller destroyed, cancels its timeout and pending
     * jump, disposes the online subscription, detaches this view from it, releases the page
     * provider, closes the local server socket and clears its disposables. The WebView, the
     * listener and the container are then dropped. Later calls find the controller null and do
     * nothing.
     */
    @Override
    public void closeMenu() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }

        final ArticleHtmlController controller = this.controller;
        if (controller != null) {
            controller.destroyed = true;
            controller.handler.removeCallbacks(controller.textViewUpdateTimeout);
            controller.onlineSubscription.dispose();
            controller.view = null;
            if (controller.pendingRunnable != null) {
                controller.handler.removeCallbacks(controller.pendingRunnable);
                controller.pendingRunnable = null;
            }
            final app.pageslider.filter.ImageLoader pageProvider = controller.pageProvider;
            if (pageProvider != null) {
                pageProvider.release();
                controller.pageProvider = null;
            }
            final LocalHttpServer localServer = controller.localServer;
            // A failure to close the socket is swallowed, and the field is set to null either way,
            // so the socket is never closed twice.
            final ServerSocket serverSocket = localServer.serverSocket;
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    // closing failures are ignored
                }
                localServer.serverSocket = null;
            }
            controller.disposables.clear();
            this.controller = null;
        }
        if (webView != null) {
            webView.setWebViewClient(null);
            // The WebView client is removed and the article page is replaced with an empty
            // document before the reference is dropped.
            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            webView = null;
        }
        // Cancels the tooltip view refresh and any tooltip request still waiting, so neither runs
        // on the torn-down view.
        AppUtils.getMainHandler().removeCallbacks(htmlView.refreshTask);

        AppUtils.getMainHandler().removeCallbacks(tooltipRunnable);

        listener = null;

        container = null;
    }

    /**
     * Stores the router and uses the given container, or a new detached LinearLayout when none is
     * given, so the fades always have a container to work with. Drawing caches are kept for
     * animation. A controller is created on this view's WebView and linked back to this view, its
     * page is loaded and the title is set for the mode.
     */
    @Override
    public void initialize(ArticleHtmlController.ViewMode viewMode,
                           ViewGroup container,
                           ArticleSource articleSource,
                           androidx.lifecycle.LifecycleOwner lifecycleOwner,
                           ArticlesViewModel articlesViewModel,
                           Router parentRouter) {

        this.parentRouter = parentRouter;

        this.container = container != null
                ? container
                : new LinearLayout(getContext());

        this.container.setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
        viewOf(this).setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);

        ArticleHtmlController controller = new ArticleHtmlController(webView, articleSource, viewMode);
        controller.view = this;

        setArticleController(controller);

        setTitle(viewMode);
    }

    /**
     * Only resumes the WebView's JavaScript timers. In Android, WebView.resumeTimers affects every
     * WebView in the process.
     */
    @Override
    public void hideToolbar() {
        if (controller != null) {
            controller.webView.resumeTimers();
        }
    }

    /**
     * Hides the view with the fade-out, since openHome is false.
     */
    @Override
    public void showDetails() {
        updateToolbarState(false, false);
    }

    /**
     * Ignores the article and the anchor, and opens the page's issue menu.
     */
    @Override
    public void attachToView(Article article, View anchor) {
        if (controller != null) {
            controller.runJavaScript("TextViewAPI.ShowIssueMenu()");
        }
    }

    @Override
    public void showSection(final String topic) {
        if (controller != null) {
            controller.updateArticleInfo(topic);
        }
    }

    /**
     * Clears the page history, opens the given article as the profile of a SmartFlow view, then
     * fades in. fadeIn does nothing if the view is already visible.
     */
    @Override
    public void bindArticle(Article article) {
        if (controller == null) {
            return;
        }

        SearchQuery options = new SearchQuery();
        options.profile = article;

        controller.runJavaScript("TextViewAPI.clearHistory()");
        controller.showView(ArticleHtmlController.ViewMode.SmartFlow, options);
        fadeIn();
    }

    @Override
    public void showArticle(Article article) {
    }

    /**
     * Asks the page for its active element position. The reply comes back through
     * jwindow.getResults under the key 'updateActiveControl'.
     */
    @Override
    public void reload() {
        if (controller != null) {
            controller.runJavaScript("jwindow.getResults('updateActiveControl', TextViewAPI.getActiveElemetPosition())");
        }
    }

    @Override
    public void applyOptions(SearchQuery options) {

        if (controller == null) {
            return;
        }

        // The page history is cleared only while the view is hidden, so a search started from the
        // visible view keeps the page's Back path.
        if (getView().getVisibility() != VISIBLE) {
            controller.runJavaScript("TextViewAPI.clearHistory()");
        }

        controller.showView(ArticleHtmlController.ViewMode.Search, options);
        // fadeIn does nothing while the view is visible or a transition is running. In that case
        // the search view changes in place.
        fadeIn();

        searchView.setQuery(options.getQuery(), false);

        // The query is logged as an onboarding step with the ForYou screen source only when an
        // activity is found.
        Activity activity = Navigator.findActivity(getContext());
        if (activity != null)
            AppContainer.getInstance().preferencesStore.logOnboardingStep(activity, options.getQuery(), EventTracker.ScreenSource.ForYou);
    }

    /**
     * Ignores the options and opens the sync manager's default service page on the main router.
     */
    @Override
    public void handleMenuEvent(SearchQuery options) {
        AppContainer.getInstance().getHostConfig().openServicePage(getMainRouter(), AppContainer.getInstance().getSyncManager().getDefaultService());
    }

    @Override
    public void showPageThumbnail(Article article, Comment comment) {
    }

    public void showFontsMenu() {
        if (controller != null) {
            controller.runJavaScript("TextViewAPI.ShowFontsMenu()");
        }
    }

    /**
     * Ignores the topic and opens the Profile view with a bookmark query built from null text and
     * a null name.
     */
    @Override
    public void showTitle(String topic) {
        if (controller != null) {
            controller.showView(ArticleHtmlController.ViewMode.Profile, SearchQuery.ofProfileBookmark(null, null));
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The counts are requested only when the returned Completable is subscribed, because
     * CompletableFromAction runs its action on subscribe. Without a controller it returns a
     * Completable that completes at once.
     */
    @Override
    public io.reactivex.Completable requestPages(List<IssuePage> pages) {
        if (controller != null) {
            return new CompletableFromAction(new CommentCountsTask(controller, pages));
        }
        return io.reactivex.Completable.complete();
    }

    /**
     * Works like applyOptions but opens the Opinion view with a query merged from {"opinion":
     * webName}. JSONObject.putOpt leaves out the key when webName is null. On a JSONException the
     * trace is printed and the view is neither switched nor faded in.
     */
    @Override
    public void bindSearchResult(Opinion opinion) {
        if (controller == null) {
            return;
        }

        if (getView().getVisibility() != VISIBLE) {
            controller.runJavaScript("TextViewAPI.clearHistory()");
        }

        try {
            SearchQuery options = new SearchQuery();
            options.merge(new JSONObject().putOpt("opinion", opinion.webName));
            controller.showView(ArticleHtmlController.ViewMode.Opinion, options);
            fadeIn();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when no transition is running, the view is not visible and a controller exists.
     * The view is made visible before the animation starts so the fade is drawn, and the listener
     * is notified at that point.
     */
    public final void fadeIn() {
        if (!showing && !hiding && getView().getVisibility() != VISIBLE && controller != null) {
            showing = true;

            // Before the view appears, the controller updates its online state with false and
            // starts reading stats, the reverse of what updateToolbarState does when hiding.
            controller.updateOnlineState(false);
            controller.setReadingStatsRunning(true);
            getView().setVisibility(VISIBLE);
            if (listener != null) {
                listener.onShownOrHidden();
            }

            final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The container stays visible behind this view until the fade-in ends, and
                    // only then is hidden. The page then takes focus.
                    showing = false;
                    container.setVisibility(INVISIBLE);
                    webView.requestFocus();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            getView().clearAnimation();
            getView().startAnimation(animation);
        }
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        // Returns null when there is no controller, before initialize or after closeMenu.
        return (controller != null)
                ? controller.mode
                : null;
    }

    @Override
    public LocalImageServer getImageServer() {
        return null;
    }


    /**
     * Replaces any earlier listener. closeMenu sets it back to null.
     */
    @Override
    public void setListener(ArticleListener articleListener) {
        this.listener = articleListener;
    }

    /**
     * Base class for view callbacks. onArticleOpened, onLoaded and onTextCheck must be
     * implemented, and the rest default to doing nothing. This view calls onLoaded,
     * onRadioRequested, onArticleShown, onShownOrHidden and onViewResumed.
     */
    public static abstract class ArticleListener {
        public abstract void onArticleOpened(Article article);

        public void onArticleAction(Article article, Comment comment) {
        }

        public void onJsEvent(String eventName, String eventData) {
        }

        public void onProgress(String title, int progress) {
        }

        public void onRadioRequested() {
        }

        public abstract void onLoaded();

        public void onPageJumped() {
        }

        public void onModeChanged(ArticleHtmlController.ViewMode mode) {
        }

        public void onArticleShown(Article article, boolean openHome, boolean ignoreToolbar) {
        }

        public void onShownOrHidden() {
        }

        public void onEditInterests() {
        }

        public void onViewResumed() {
        }

        public void onHidden() {
        }

        public abstract void onTextCheck(String text, boolean b);

        public void onReady() {
        }

        public void onBack() {
        }

        public void onDefaultSubview() {
        }

        public void onLoadingChanged(boolean loading) {
        }

        public void onFlowClosed() {
        }

        public void onVisibilityChanged() {
        }
    }
}
