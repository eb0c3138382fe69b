/*
 * Shows the top-news home feed as a pull-to-refresh list and keeps it updated while attached. The
 * constructor wires the swipe-refresh listener, the search box and a logout subscription. showFeed
 * then builds a ReadingPageLayout adapter over a TopNewsFeedProvider and subscribes to filtered
 * ServicePairEvent updates, held in updateDisposable. release detaches the adapter and ends both
 * subscription holders, so showFeed must run again before the list shows data. The scroll
 * position, the first visible article's title and its pixel offset are saved in a Bundle that also
 * wraps the parent's own saved state.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

import app.feed.listeners.ArticleFlagFilter;
import app.feed.listeners.FlowUpdateConsumer;
import app.feed.listeners.ForwardingHomeListener;
import app.feed.listeners.HomeFeedRefreshListener;
import app.feed.listeners.HomeFeedScrollTask;
import app.feed.listeners.HomeFeedTouchListener;
import app.feed.listeners.IssueListCallbacks;
import app.feed.listeners.OnboardingBannerConsumer;
import app.feed.card.PageSelector;
import app.bookmarks.collections.ReadingPageLayout;
import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.TopNewsFeedProvider;
import app.articles.webbridge.ArticleHtmlController;
import app.issue.layout.Article;
import app.subscription.events.LogoutEvent;
import app.subscription.events.ServicePairEvent;
import app.di.AppContainer;
import app.rx.RxBus;
import app.ui.menu.MenuItem2;
import app.state.StateHolder;

import java.util.ArrayList;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class HomeFeedView extends FlowBlockListView {

    /**
     * Simple class name, usable as a log tag.
     */
    public static final String TAG = HomeFeedView.class.getSimpleName();

    /**
     * Bundle keys carry the class name as a prefix, which keeps them apart from the parent's
     * state, nested under SUPER_STATE.
     */
    public static final String SUPER_STATE = HomeFeedView.class.getSimpleName() + ".Super_state";
    public static final String SCROLL_POSITION_KEY = HomeFeedView.class.getSimpleName() + ".Home_feed_scroll_position";
    public static final String SCROLL_ARTICLE_ID_KEY = HomeFeedView.class.getSimpleName() + ".Home_feed_scroll_article_id";
    public static final String SCROLL_OFFSET_KEY = HomeFeedView.class.getSimpleName() + ".Home_feed_scroll_offset";

    /**
     * Subscription to ServicePairEvent updates. showFeed disposes any previous one before
     * replacing it, so at most one is active; release disposes it and sets it back to null.
     */
    public Disposable updateDisposable = null;
    /**
     * Holds the logout subscription made in the constructor, apart from the parent's disposables.
     */
    public CompositeDisposable feedDisposables = new CompositeDisposable();

    /**
     * Scroll state that onRestoreInstanceState fills in. NO_POSITION, an empty title and offset 0
     * mean nothing has been restored.
     */
    public int scrollPosition = RecyclerView.NO_POSITION;
    public String scrollArticleId = "";
    public int scrollOffset = 0;

    public HomeFeedView(NativeSmartFlow parent, IssueListCallbacks articleListener, app.pageslider.filter.ImageLoader viewFactory, PageSelector flowNavigator) {
        super(parent, ArticleHtmlController.ViewMode.TopNews, articleListener, viewFactory, flowNavigator);

        // Pulling down the swipe container hands control to HomeFeedRefreshListener, which gets
        // both this view and the layout.
        SwipeRefreshLayout swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new HomeFeedRefreshListener(this, swipeLayout));

        searchView.setIconifiedByDefault(false);
        homeIcon.setVisibility(GONE);
        this.searchView.setIconifiedByDefault(false);

        // When inline search is off, the search text field cannot take focus, and touches on it go
        // to HomeFeedTouchListener instead.
        if (!AppContainer.getInstance().getSessionManager().searchConfig.inlineSearchEnabled) {
            this.searchView.getTextView().setFocusable(false);
            this.searchView.getTextView().setFocusableInTouchMode(false);
            this.searchView.getTextView().setOnTouchListener(new HomeFeedTouchListener(this));
        }

        // Logout events are delivered on the main thread before
        // OnboardingBannerConsumer sees them; the subscription lives in feedDisposables, which
        // release clears.
        feedDisposables.add(RxBus.instance.observe(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnboardingBannerConsumer(this)));
    }

    @Override
    public int getFlowViewId() {
        // This layout must contain swipe_container, because the constructor calls
        // setOnRefreshListener on that lookup without a null check.
        return R.layout.article_flow_pullable_recycler_view;
    }

    @Override
    public void release() {
        // release clears feedDisposables, so the logout subscription from the constructor
        // ends with this call.
        removeOnLayoutChangeListener(layoutChangeListener);
        // Empties the adapter and detaches it so the list holds no rows; the adapter object stays
        // in flowAdapter until showFeed replaces it.
        flowAdapter.clearItems();
        recyclerView.setAdapter(null);
        disposables.clear();
        feedDisposables.clear();

        // Disposed on its own because updateDisposable belongs to neither composite; nulling it
        // lets a later showFeed start clean.
        if (updateDisposable != null) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
    }

    @Override
    public ArrayList<MenuItem2> getMenuNavItems() {
        // Returns the parent's menu items unchanged; the StateHolder check only throws if that
        // singleton is null.
        ArrayList<MenuItem2> list = super.getMenuNavItems();
        StateHolder holder = StateHolder.instance;
        Objects.requireNonNull(StateHolder.instance);

        return list;
    }

    /** Set once OnboardingBannerConsumer has shown the onboarding-finished banner over this feed. */
    public boolean onboardingBannerShown;

    /** OnboardingBannerConsumer calls this after showing the banner; it passes no argument value. */
    public void onOnboardingBannerShown(Object unused) {
        onboardingBannerShown = true;
    }

    /**
     * Wraps the caller's listener in a ForwardingHomeListener with no overrides, so article
     * callbacks pass through the forwarding layer to articleListener.
     */
    public IssueListCallbacks wrapListener(IssueListCallbacks articleListener) {
        return new ForwardingHomeListener(articleListener) {
        };
    }

    /**
     * Factory for the feed adapter; showFeed passes isHomeFlow true and a HomeFeedScrollTask as
     * the callback run after an update.
     */
    public ReadingPageLayout createAdapter(AbstractFeedProvider feedProvider, IssueListCallbacks articleListener, app.pageslider.filter.ImageLoader viewFactory, PageSelector flowNavigator, ArticleHtmlController.ViewMode mode, Boolean isHomeFlow, Runnable justUpdatedCallback) {
        return new ReadingPageLayout(feedProvider, articleListener, viewFactory, flowNavigator, mode, isHomeFlow, justUpdatedCallback);
    }

    /**
     * Builds a fresh adapter on every call and replaces flowAdapter, then resubscribes to updates
     * and shows the menu icon.
     */
    public void showFeed(final String feedId) {
        flowAdapter = createAdapter(new TopNewsFeedProvider(null), wrapListener(articleListener), viewFactory, flowNavigator, mode, true, new HomeFeedScrollTask(this));
        recyclerView.setAdapter(flowAdapter);
        // Over-scroll stays allowed even when the feed is shorter than the screen.
        recyclerView.setOverScrollMode(OVER_SCROLL_ALWAYS);

        // Disposing the previous subscription keeps repeated showFeed calls from stacking
        // FlowUpdateConsumer instances on the bus.
        if (updateDisposable != null) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
        // Only events that pass ArticleFlagFilter reach FlowUpdateConsumer, and they arrive on the
        // main thread, where view changes are allowed.
        updateDisposable = RxBus.instance.observe(ServicePairEvent.class)
                .filter(ArticleFlagFilter.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowUpdateConsumer(this));
        menuIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A plain Parcelable goes straight to the parent; only a Bundle is unpacked.
        Parcelable superState = null;

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Missing keys read as 0 or null, so a bundle saved without a layout manager restores
            // position 0, a null title and offset 0.
            scrollPosition = bundle.getInt(SCROLL_POSITION_KEY);
            scrollArticleId = bundle.getString(SCROLL_ARTICLE_ID_KEY);
            scrollOffset = bundle.getInt(SCROLL_OFFSET_KEY);
            superState = bundle.getParcelable(SUPER_STATE);
        } else {
            superState = state;
        }

        super.onRestoreInstanceState(superState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Reads the first visible item from the list itself, not from the scroll fields. Example:
        // if item 4 is first visible and its top sits 30 px above the list, the bundle gets
        // position 4, that article's displayTitle and offset -30.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());

        if (lm != null) {
            final int userPosition = lm.findFirstVisibleItemPosition();
            bundle.putInt(SCROLL_POSITION_KEY, userPosition);

            // Rows without an article, or NO_POSITION on an empty list, store an empty title.
            final Article article = userPosition == RecyclerView.NO_POSITION ? null : flowAdapter.getArticle(userPosition);
            final String articleId = article != null ? article.displayTitle : "";
            bundle.putString(SCROLL_ARTICLE_ID_KEY, articleId);

            final View startView = userPosition == RecyclerView.NO_POSITION ? null : lm.findViewByPosition(userPosition);
            // The offset is written only when the first visible row has a view; otherwise restore
            // reads 0.
            if (startView != null) {
                final int offset = startView.getTop();
                bundle.putInt(SCROLL_OFFSET_KEY, offset);
            }
        }

        // Always a Bundle, which onRestoreInstanceState recognises and unpacks.
        return bundle;
    }

}
