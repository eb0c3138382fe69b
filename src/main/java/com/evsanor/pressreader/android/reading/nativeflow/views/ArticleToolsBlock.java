/*
 * Builds the row of reading-tool icons shown under an article (share, comment, bookmark, font,
 * listen, more) and keeps it in step with that article. Every constructor calls initViews, which
 * pulls three stores from the app's dependency graph and inflates the layout. bind then computes
 * an ActionsConfig for the article, sets each icon's visibility, enabled state, tint and click
 * handler, and spreads equal-weight Space views between the visible icons. bind also subscribes to
 * a collections fetch and to ItemHolder bus events, handing results to consumers built with this
 * view. Those subscriptions share one CompositeDisposable, which each bind and detaching from the
 * window clear.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.rx.RxBus;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.reading.article.menu.ActionsConfig;
import app.comments.tasks.CollectionsRepository;
import app.feed.card.ArticleMatchPredicate;
import app.feed.card.ArticleToolsRefreshConsumer;
import app.feed.card.CollectionsJsonConsumer;
import app.feed.card.ToolsActionClickListener;
import app.feed.card.ToolsCancelClickListener;
import app.feed.card.ToolsDialogClickListener;
import app.feed.card.ToolsOptionClickListener;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.subscription.events.ItemHolder;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.article.share.ArticleShare;
import app.nav.Navigator;
import app.view.util.AppUtils;

import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ArticleToolsBlock extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;
    
    /**
     * Permissions for the bound article, set in bind and read by updateBookmarkIcon; null until
     * bind runs.
     */
    public ActionsConfig access;
    public Article block;
    public ViewGroup toolsRoot;
    public ImageView shareIcon;
    public ImageView commentIcon;
    public ImageView bookmarkIcon;
    public ImageView fontIcon;
    public ImageView listenIcon;
    public ImageView moreIcon;
    /**
     * Holds every subscription made by bind, so one clear drops all of them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CollectionsRepository articleStore;
    public AppSettings appState;
    public AppSettings2 userSettings;

    public ArticleToolsBlock(Context context) {
        super(context);
        initViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    // Listening stays available unless comments and bookmarks both occupy the toolbar on a narrow layout
    public static boolean canShowBookmark(Article article, ActionsConfig access, AppSettings appSettings) {
        if (access.generalSharing) {
            boolean comments = appSettings.featureFlags.isCommentsEnabled();
            // The test reduces to comments being enabled and the article having comments, because
            // the inner !comments is false once comments is true. Example: sharing on, comments
            // flag on, an article with comments, bookmarks flag on and a phone-width screen give
            // false; the same case on a wide screen gives true.
            if (comments && (!comments || article.hasComments()) && appSettings.featureFlags.isBookmarksEnabled() && !AppUtils.isWideScreen()) {
                return false;
            }
        }
        return true;
    }

    private Navigator getPageController() {
        return AppContainer.getInstance().getHostConfig();
    }
    
    private AppSettings2 getUserSettings() {
        return userSettings;
    }

    /**
     * The layout is inflated into this FrameLayout, and bind later casts child 0 to LinearLayout,
     * so the layout's root must be one.
     */
    public final void initViews() {
        AppComponent2 appComponent = (AppComponent2) AppContainer.getInstance().graph;
        articleStore = appComponent.settingsStore.get();
        appState = appComponent.preferences.get();
        userSettings = appComponent.cacheStore.get();
        
        LayoutInflater.from(getContext()).inflate(R.layout.article_tools_block, this);
        
        toolsRoot = findViewById(R.id.tools_root);
        
        shareIcon = findViewById(R.id.tools_share_icon);
        
        commentIcon = findViewById(R.id.tools_comment_icon);
        bookmarkIcon = findViewById(R.id.tools_bookmark_icon);
        fontIcon = findViewById(R.id.tools_font_icon);
        
        listenIcon = findViewById(R.id.tools_listen_icon);
        moreIcon = findViewById(R.id.tools_more_icon);
    }

    /**
     * Offline, a long toast is shown and nothing else happens. Online without share rights from
     * ArticleShare.canShare, the user is sent to the current issues screen instead. Only when both
     * checks pass does onShare run; the view argument is not read.
     */
    public void onShareClick(Service service, ArticleToolsListener listener, View view) {
        boolean show = false;
        if (!AppUtils.isOnline()) {
            show = true;
            Toast.makeText(getContext(), getContext().getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show();
        }
        if (!show) {
            boolean hasPermissions = ArticleShare.canShare(service);
            if (!hasPermissions) {
                getPageController().openCurrentIssues(getContext());
                return;
            }
            listener.onShare();
        }
    }

    public void onListenClick(Article b, Service service, ArticleToolsListener listener, View view) {
        Issue issue = b.issue;
        boolean b2 = false;
        // An article with no issue, or whose issue has no library item, is treated as archive
        // content; it is routed to current issues only when the channel feed access mode is not
        // Free and the service is a device account, and every other case calls onListen.
        boolean isArchive = issue == null || issue.getLibraryItem() == null;
        AppSettings appSettings = AppContainer.getInstance().getSessionManager();
        if (isArchive && appSettings.readingSettings.getChannelFeedArticleAccessMode() != AppSettings.ChannelFeedArticleAccessMode.Free && service.isDeviceAccount()) {
            b2 = true;
        }
        if (b2) {
            getPageController().openCurrentIssues(getContext());
        } else {
            listener.onListen();
        }
    }

    /**
     * A legacy name or any article ids give the filled icon tinted main green. Otherwise the
     * outline icon is white only when bookmarks are allowed and the device is online, and grey
     * otherwise. Needs block and access from bind.
     */
    public final void updateBookmarkIcon() {
        boolean online = AppUtils.isOnline();
        
        if (block.legacyName != null || block.hasArticleIds()) {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled);
            bookmarkIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.pressreader_main_green));
        }
        else {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            tintIcon(access.bookmarksEnabled && online, bookmarkIcon);    
        }
    }

    /**
     * While the tools row is mid layout animation, the refresh waits for a transition end that
     * finds the whole transition finished. The listener then removes itself, so it fires once.
     * With no animation running, the refresh happens at once.
     */
    public final void updateBookmarkAfterTransition() {
        LayoutTransition transition = toolsRoot.getLayoutTransition();
        if (transition != null && transition.isRunning()) {
            transition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i2) { }

                @Override
                public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i2) {
                    if (layoutTransition != null && !layoutTransition.isRunning()) {
                        layoutTransition.removeTransitionListener(this);
                        updateBookmarkIcon();
                    }
                }
            });
        } else {
            updateBookmarkIcon();
        }
    }

    /**
     * White when enabled, grey_1 otherwise; only the colour filter changes, not the view's enabled
     * state.
     */
    public final void tintIcon(boolean enabled, ImageView view) {
        view.setColorFilter(enabled ? ContextCompat.getColor(getContext(), R.color.white) : ContextCompat.getColor(getContext(), R.color.grey_1));
    }

    public void bind(Article article, boolean isSpeechSupported, Service service, ArticleToolsListener listener) {
        block = article;
        Issue issue = block.issue;
        // An issue-backed article takes its permissions from the issue's library item, and one
        // without an issue derives them from the article itself.
        access = (issue != null) ? ActionsConfig.forIssue(issue.getLibraryItem(), service) : ActionsConfig.forArticle(service, block);
        
        boolean online = AppUtils.isOnline();
        
        shareIcon.setVisibility(access.generalSharing ? VISIBLE : GONE);
        shareIcon.setEnabled(online);
        tintIcon(online, shareIcon);
        shareIcon.setOnClickListener(view -> onShareClick(service, listener, view));

        if (!appState.featureFlags.isCommentsEnabled()) {
            commentIcon.setVisibility(GONE);
        }
        else {
            commentIcon.setVisibility(block.hasComments() ? VISIBLE : GONE);
            commentIcon.setEnabled(online);
        }

        // The comment tint is computed even when the icon is hidden. It is white when the article
        // has comments and the device is online, or whenever the user setting forces the icon
        // active; for example, offline with that setting on still gives white.
        boolean commentEnabled = (block.hasComments() && online) || getUserSettings().showCommentsIconActive();
        tintIcon(commentEnabled, commentIcon);

        commentIcon.setOnClickListener(new ToolsActionClickListener(listener));

        if (appState.featureFlags.isBookmarksEnabled() && access.bookmarksEnabled) {
            bookmarkIcon.setVisibility(VISIBLE);
            bookmarkIcon.setEnabled(access.bookmarksEnabled && online);
        } else {
            bookmarkIcon.setVisibility(GONE);
        }
        // updateBookmarkAfterTransition at the end of bind replaces this image and tint, based on
        // the article's legacy name and ids.
        tintIcon(access.bookmarksEnabled && online, bookmarkIcon);
        bookmarkIcon.setOnClickListener(new ToolsCancelClickListener(listener));

        fontIcon.setOnClickListener(new ToolsDialogClickListener(this));

        boolean canShowBookmark = canShowBookmark(block, access, appState);
        listenIcon.setVisibility(access.listening && canShowBookmark ? View.VISIBLE : View.GONE);
        listenIcon.setOnClickListener(view -> onListenClick(article, service, listener, view));

        moreIcon.setOnClickListener(new ToolsOptionClickListener(listener));
        // Counts candidate entries for the more menu: copying, voting, translation, listening when
        // it is kept out of the toolbar, and one more when speech is not supported. Copying alone
        // gives 1 and hides the icon; copying plus voting gives 2 and shows it.
        int sum = (access.copying ? 1 : 0) + (access.votingAllowed ? 1 : 0) + (access.translation ? 1 : 0) + (access.listening && !canShowBookmark ? 1 : 0) + (!isSpeechSupported ? 1 : 0);
        if (sum < 2) {
            moreIcon.setVisibility(View.GONE);
        } else {
            moreIcon.setVisibility(View.VISIBLE);
        }

        LinearLayout root = (LinearLayout) getChildAt(0);
        // Removes Spaces left by an earlier bind. The index advances only when nothing was
        // removed, because a removal shifts the next child into slot i.
        for (int i = 0; i < root.getChildCount(); ) {
            if (root.getChildAt(i) instanceof Space) {
                root.removeViewAt(i);
            } else {
                i++;
            }
        }

        // A zero-width, weight-1 Space goes first, then one after each visible icon, so the gaps
        // are equal at both ends. Icons A and B visible and C gone become S A S B S C; the ++i
        // steps over the inserted Space before the loop's own i++.
        Space space = new Space(getContext());
        space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
        root.addView(space, 0);
        
        for (int i = 1; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getVisibility() == View.VISIBLE) {
                space = new Space(getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
                root.addView(space, ++i);
            }
        }

        updateBookmarkAfterTransition();

        // Drops the previous article's subscriptions first. Collections are fetched only for an
        // article without ids, and results arrive on the main thread.
        disposables.clear();
        if (!article.hasArticleIds()) {
            disposables.add(articleStore.fetchArticleCollections(service, block.getRootTitle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CollectionsJsonConsumer(this)));
        }

        // Each ItemHolder event that ArticleMatchPredicate accepts for this article reaches
        // ArticleToolsRefreshConsumer on the main thread.
        disposables.add(RxBus.instance.observe(ItemHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new ArticleMatchPredicate(article))
                .subscribe(new ArticleToolsRefreshConsumer(this)));
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing here stops pending fetches and bus events from updating a view that is off
        // screen.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * onShare and onListen are invoked directly by this class, after the connectivity and access
     * checks above.
     */
    public interface ArticleToolsListener {
        void onShare();
        void onComment();
        void onBookmark();
        void onMore(View ancor);
        void onListen();
    }
}
