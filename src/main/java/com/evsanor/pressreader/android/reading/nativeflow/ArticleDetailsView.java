/*
 * Builds the article details screen as a FrameLayout. The constructor inflates the layout named by
 * getLayoutId(), looks up the child views and hands the scroll view an
 * ArticleDetailsScrollListener, which drives the inner ScrollController that slides the top and
 * bottom toolbars. display and the refresh methods store the article and its context, then call
 * bindArticle, which binds the header, text and images in that order. Actions leave the view
 * through three listener fields (listener, detailsListener and actionListener); setListener fills
 * them, and every use first checks for null. While the view is attached it follows text size
 * events from RxBus, and it disposes that subscription on detach.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;
import app.articles.webbridge.ArticleHtmlController;
import app.di.AppContainer;
import app.feed.card.TextStyler;
import app.issue.layout.Article;
import app.issue.layout.ImageInfo;
import app.issue.layout.Issue;
import app.issue.layout.PageInfo;
import app.opinion.ui.Opinion;
import app.reading.article.AddCommentFlowOpener;
import app.resources.download.LanguageTranslations.Language;
import app.rx.RxBus;
import app.search.SearchQuery;
import app.social.profile.UserProfile;
import app.ui.misc.ArticleTouchListener;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import java.util.ArrayList;
import java.util.List;

/**
 * The article details screen: header (title, headline), main image, text, gallery and comments of
 * one article, inflated from {@link #getLayoutId()}. Collaborators (navigator, loaders, listeners)
 * are set by the host that shows it.
 */
public class ArticleDetailsView extends FrameLayout {

    /** Placeholder shown while an article image loads. */
    public static final ColorDrawable placeholderColor = new ColorDrawable(Color.LTGRAY);
    /**
     * This is the same ColorDrawable instance as placeholderColor, not a copy, so both names share
     * one drawable and its state.
     */
    public static final ColorDrawable PLACEHOLDER_DRAWABLE = placeholderColor;
    public static final ColorDrawable DEFAULT_BACKGROUND = new ColorDrawable(Color.WHITE);

    /**
     * Events of the details view, for the host that shows it; each defaults to nothing. The
     * article tools' actions reach the matching article events.
     */
    public interface Listener extends ArticleActionListener {
        /**
         * The tools' comment action turns into onArticleComment, so a host that implements only
         * the Listener events still receives it.
         */
        @Override
        default void onComment(Article article) {
            onArticleComment(article);
        }

        @Override
        default void onBookmark(Article article) {
            onArticleBookmark(article);
        }

        /**
         * The coordinates, anchor and paywall flag are dropped here, and only the article reaches
         * onMenuAction.
         */
        @Override
        default void onMore(Article article, int x, int y, View anchor, boolean showPaywall) {
            onMenuAction(article);
        }

        @Override
        default void onListen(Article article) {
            onArticleListen(article);
        }

        default void onLoadingAction(boolean isLoading) {}
        default void onArticleFlowAction(Article article) {}
        default void onArticleOpenAction(Article article) {}
        default void onArticleEdit(Article article) {}
        default void onClosing() {}
        default void onBackAction() {}
        default void onCloseRequested() {}
        default void onAddCommentAction(AddCommentViewFlow addCommentView) {}
        default void onSimilarAction(Article article) {}
        default void onArticleAction(Article article) {}
        default void onOpinionAction(Opinion opinion) {}
        default void onArticleIgnored(Article article) {}
        default void onSectionAction(HomeFeedSection section) {}
        default void onSearchAction(SearchQuery searchQuery) {}
        default void onArticleTapped(Article article, int x, int y, View from, boolean anim) {}
        default void onMenuAction(Article article) {}
        default void onAddComment(AddCommentViewFlow addCommentViewFlow) {}
        default void onCloseClick() {}
        default void onArticleComment(Article article) {}
        default void onArticlePrint(Article article) {}
        default void onArticleListen(Article article) {}
        default void onArticleTranslate(Article article) {}
        default void onOpinionClick(Opinion opinion) {}
        default void onImageClick(Article article, int x, int y, View view, boolean anim) {}
        default void onContentLoaded(boolean loaded) {}
        default void onArticleClick(Article article) {}
        default void onArticleShare(Article article) {}
        default void onArticleBookmark(Article article) {}
        default void onBackClick() {}
        default void onSearch(SearchQuery searchQuery) {}
        default void onSectionClick(HomeFeedSection section) {}
        default void onRefresh() {}
        default void onStartOverScroll() {}
    }

    /** What the host does for the view's buttons; a new comment goes to the presenter's side. */
    public interface Callbacks {
        default void openArticle(Article article) {}

        default void onSearch(SearchQuery searchQuery) {}

        default void setLoading(boolean loading) {}

        /**
         * This is the only abstract method, so Callbacks is a functional interface; that is what
         * lets the callbacks field below be assigned a lambda.
         */
        void onAddComment(AddCommentViewFlow addCommentViewFlow);
    }

    /** Actions of the article tools (save, comment, bookmark, more, listen). */
    public interface ArticleActionListener {
        /**
         * All five actions have empty defaults, so an implementer overrides only the tools it
         * handles.
         */
        default void onArticleAction(Article article) {}
        default void onComment(Article article) {}
        default void onBookmark(Article article) {}
        default void onMore(Article article, int x, int y, View anchor, boolean showPaywall) {}
        default void onListen(Article article) {}
    }

    /**
     * The presenter's side of the view; comment, bookmark and more are its comment thread (its
     * share dialog), bookmark and menu.
     */
    public interface ArticleDetailsListener extends ArticleActionListener {
        void onSettingsChanged(Opinion settings);

        void onLanguageChanged(SearchQuery query);

        void closeArticle();

        void onArticleUpdated(Article article);

        void showShareDialog(Article article);

        void onAddComment(AddCommentViewFlow addCommentViewFlow);

        void onBackPressed();

        void openNewspaper(Article article);

        void showArticleMenu(Article article, int x, int y, View clicked, boolean showPaywall);

        void bookmarkArticle(Article article);

        void dismissArticleMenu(Article article);

        void setProgressVisible(boolean isVisible);

        void dismissShareDialog();

        /**
         * Listener maps comment to onArticleComment, but the presenter side maps it to
         * showShareDialog. onListen and onArticleAction keep the empty defaults from
         * ArticleActionListener.
         */
        @Override
        default void onComment(Article article) {
            showShareDialog(article);
        }

        @Override
        default void onBookmark(Article article) {
            bookmarkArticle(article);
        }

        @Override
        default void onMore(Article article, int x, int y, View anchor, boolean showPaywall) {
            showArticleMenu(article, x, y, anchor, showPaywall);
        }
    }

    /** Touch handling of the details view; taps go to the images and the vote view. */
    public static class DetailsTouchListener extends ArticleTouchListener {
        public final ArticleDetailsView detailsView;
        /**
         * Holds the result of the last performClick that dispatchTap made. A tap that misses the
         * view returns false and leaves this value as it was.
         */
        public boolean tapConsumed;

        public DetailsTouchListener(ArticleDetailsView owner) {
            this.detailsView = owner;
        }

        /** Performs a click on the view when the tap falls inside it. */
        public boolean dispatchTap(View view, MotionEvent e) {
            // Raw event coordinates are measured on the screen, so the view's position is also
            // taken on the screen, which lets both be compared in one coordinate space.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float x = e.getRawX();
            float y = e.getRawY();
            // The bounds are half-open. For example, a 100 px wide view at screen x 20 accepts raw
            // x from 20 up to, but not including, 120. A view that is not shown never gets the
            // click, even when the tap lies inside it.
            if (view.isShown() && x >= location[0] && x < location[0] + view.getWidth()
                    && y >= location[1] && y < location[1] + view.getHeight()) {
                tapConsumed = view.performClick();
                return tapConsumed;
            }
            return false;
        }
    }

    /** Shows the comments, profiles and opinions the view links to. */
    public interface Navigator {
        void refresh();

        void openSearch(SearchQuery query);

        void openOpinion(Opinion opinion);

        void showComments(Article article);
    }

    /** Opens the links of highlights. */
    public interface LinkHandler {
        void open(Context context, String link);
    }

    /** Shows messages as dialogs. */
    public interface UserNotification {
        Dialog createDialog(Context context, String title, String message);
    }

    /** Issue pages reached from the article. */
    public interface IssuePresenter {
        void showIssuesPage(Context context, GetIssuesResponse response);

        void openFromResponse(Service service, GetIssuesResponse response, boolean openArticle);
    }

    /** Shows the progress of a request. */
    public interface Progress {
        void setLoading(boolean loading);
    }

    /** Opens a section the article's tags point at. */
    public interface SectionListener {
        void onSectionSelected(HomeFeedSection section);
    }

    /** Loads the article's images into the view. */
    public interface ThumbnailLoader {
        void loadImages(String imageUrl, ImageInfo currentImage, Object pdfController, int maxWidth);
    }

    /** Passes the loaded article on to the rest of the screen. */
    public interface DetailsUpdater {
        void updateArticle(Article article);
    }

    /** The popup form of the view: the same screen, shown over the list. */
    public static class PopupArticleDetailsView extends ArticleDetailsView {
        /**
         * Adds no behaviour of its own; it uses the parent's constructor and layout.
         */
        public PopupArticleDetailsView(Context context, AttributeSet attrs, View topToolbar, View bottomToolbar, LifecycleOwner owner) {
            super(context, attrs, topToolbar, bottomToolbar, owner);
        }
    }

    /**
     * These are the toolbars that ScrollController slides. Either may be null, and slide skips a
     * null one. A toolbar passed to setupCoordinator takes the place of topToolbar for sliding.
     */
    public final View topToolbar;
    public final View bottomToolbar;
    public final LifecycleOwner lifecycleOwner;

    public View contentView;
    public ParallaxOverScrollView scrollView;
    public View containerView;
    public View footerView;
    public View overlayView;
    public TextView titleView;
    public TextView headlineView;
    public ImageView mainImageView;
    public List<ImageView> imageViews = new ArrayList<>();
    public RawCommentsThreadView commentsThreadView;

    public Listener listener;
    public ArticleDetailsListener detailsListener;
    public ArticleActionListener actionListener;
    /**
     * The default forwards a new comment flow to detailsListener. The field is read when the
     * lambda runs, so a listener set later is still reached. With no listener set, the flow goes
     * nowhere.
     */
    public Callbacks callbacks = flow -> {
        if (detailsListener != null) detailsListener.onAddComment(flow);
    };
    public Navigator navigator;
    public LinkHandler linkHandler;
    public UserNotification userNotification;
    public IssuePresenter issuePresenter;

    public Article article;
    public Service service;
    public Issue issue;
    public Language language;
    public ArticleHtmlController.ViewMode mode;
    public int scrollPosition;
    public Object parentItem;
    public Object layout;
    public PageInfo mainImage;
    public int position;
    public boolean fromSmartFlow;
    public List<PageInfo> images;
    public List<PageInfo> galleryImages;
    public UserProfile profile;
    public app.dialog.Resource<?> resource;
    public Progress progress;
    public SectionListener sectionListener;
    public ThumbnailLoader thumbnailLoader;
    public DetailsUpdater detailsUpdater;
    public app.feed.card.VotePresenter votePresenter;
    public com.evsanor.pressreader.android.view.ArticleText selectionController;
    public ImageInfo currentImage;
    public String imageUrl;
    public Object pdfController;
    public boolean loading;
    public boolean buying;
    public int imageWidth;
    public String translatedLanguageIso;
    public boolean collapsed;
    public boolean preview;
    public boolean loaded;
    public boolean newspaperMode;
    public String explicitHashtag;
    public View coordinatedToolbar;
    /**
     * Created together with the view; ArticleDetailsScrollListener and setupCoordinator both reach
     * the toolbars through this one instance.
     */
    public final ScrollController scrollController = new ScrollController();
    /**
     * Starts out as an already disposed Disposable, so onDetachedFromWindow can call dispose even
     * if onAttachedToWindow never subscribed.
     */
    public Disposable textSizeChanges = Disposables.disposed();

    /**
     * Slides the top and bottom toolbars out of sight while the article scrolls down and back in
     * when it scrolls up.
     */
    public class ScrollController {
        /**
         * Set as soon as a direction is chosen, before the animation ends, so it can be true while
         * the toolbars are still sliding out.
         */
        public boolean hidden;

        /**
         * Only a downward move (dy > 0) away from the top (scrollY > 0) hides the toolbars, any
         * upward move shows them, and dy of 0 changes nothing. For example, scrollY 300 with dy 12
         * hides them, and scrollY 280 with dy -20 shows them.
         */
        public void onScroll(int scrollY, int dy) {
            if (dy > 0 && scrollY > 0) {
                hide();
            } else if (dy < 0) {
                show();
            }
        }

        public void show() {
            hidden = false;
            slide(0f);
        }

        public void hide() {
            hidden = true;
            slide(1f);
        }

        /** Brings the toolbars back, as when another article becomes the current one. */
        public void reset() {
            show();
        }

        /**
         * A fraction of 1 moves the top toolbar up by its own height and the bottom toolbar down
         * by its own, pushing both past the edges; 0 brings both back to their laid-out place. A
         * 56 px toolbar ends at translationY -56 or 56. Heights are read at call time, so a
         * toolbar not yet measured (height 0) does not move.
         */
        private void slide(float fraction) {
            // A toolbar coordinated through setupCoordinator takes priority over the one given to
            // the constructor.
            View top = coordinatedToolbar != null ? coordinatedToolbar : topToolbar;
            if (top != null) {
                top.animate().translationY(-fraction * top.getHeight());
            }
            if (bottomToolbar != null) {
                bottomToolbar.animate().translationY(fraction * bottomToolbar.getHeight());
            }
        }
    }

    /**
     * getLayoutId is called from this constructor, so a subclass override runs before that
     * subclass's own fields are initialised and must not depend on them.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs, View topToolbar, View bottomToolbar, LifecycleOwner owner) {
        super(context, attrs);
        this.topToolbar = topToolbar;
        this.bottomToolbar = bottomToolbar;
        this.lifecycleOwner = owner;
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        contentView = findViewById(R.id.content_view);
        // the article scrolls in its scroll view, which reports to the scroll controller
        scrollView = (ParallaxOverScrollView) findViewById(R.id.scroll_view);
        scrollView.setListener(new ArticleDetailsScrollListener(this));
        containerView = findViewById(R.id.container_view);
        footerView = findViewById(R.id.footer_view);
        overlayView = findViewById(R.id.overlay_view);
        titleView = (TextView) findViewById(R.id.title);
        headlineView = (TextView) findViewById(R.id.headline);
        mainImageView = (ImageView) findViewById(R.id.main_image);
        commentsThreadView = (RawCommentsThreadView) findViewById(R.id.comments_thread_view);
        commentsThreadView.callback = new AddCommentFlowOpener(this);
    }

    public int getLayoutId() {
        return R.layout.article_details_view;
    }

    public static IssuePresenter presenterOf(ArticleDetailsView view) {
        return view.issuePresenter;
    }

    public static Service serviceOf(ArticleDetailsView view) {
        return view.service;
    }

    /** Asks the reader to sign in before commenting. */
    public static void showLoginPrompt(ArticleDetailsView view) {
        AppContainer.getInstance().getHostConfig().openSignIn(view.getContext());
    }

    /** Records whether the header shows an image (0) or text; the header is laid out again. */
    public static void updateImageState(ArticleDetailsView view, int state) {
        // Any state other than 0 removes the title from layout (GONE) rather than just hiding it;
        // updateHeader then refreshes the headline.
        view.titleView.setVisibility(state == 0 ? VISIBLE : GONE);
        view.updateHeader();
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    public void setPdfController(Object pdfController) {
        this.pdfController = pdfController;
    }

    public void setExplicitHashtag(String explicitHashtag) {
        this.explicitHashtag = explicitHashtag;
    }

    /** The toolbar that the scroll controller slides with this article's scrolling. */
    public void setupCoordinator(View toolbar) {
        this.coordinatedToolbar = toolbar;
        // show() clears hidden and animates the new toolbar and the bottom one back to translation
        // 0, so coordination starts with both toolbars visible.
        scrollController.show();
    }

    /**
     * Java picks this overload whenever the argument's static type is ArticleDetailsListener, even
     * if the object also implements Listener. It sets detailsListener and actionListener but
     * leaves listener as it was.
     */
    public void setListener(ArticleDetailsListener listener) {
        this.detailsListener = listener;
        this.actionListener = listener;
    }

    /**
     * The article tools' actions go to this listener; a presenter or a host's events listener is
     * also kept as such.
     */
    public void setListener(ArticleActionListener listener) {
        // The instanceof checks let one object fill several roles: an object that implements
        // Listener and ArticleDetailsListener is stored in all three fields. A null argument
        // matches neither check, so only actionListener is cleared.
        if (listener instanceof ArticleDetailsListener) {
            this.detailsListener = (ArticleDetailsListener) listener;
        }
        if (listener instanceof Listener) {
            this.listener = (Listener) listener;
        }
        this.actionListener = listener;
    }

    public UserNotification getUserNotification() {
        return userNotification;
    }

    public ArticleHtmlController.ViewMode getMode() {
        return mode;
    }

    public String getTranslatedLanguageIso() {
        return translatedLanguageIso;
    }

    /**
     * Returns the content width inside the padding. For example, width 1080 with 24 px of padding
     * on each side gives 1032. Before layout, when the result is 0 or less, it falls back to the
     * screen width.
     */
    public int getImageMaxWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * imageWidth is stored even when there is no main image view. The width in the existing layout
     * params is changed in place, and requestLayout makes it take effect.
     */
    public void setImageWidth(int width) {
        this.imageWidth = width;
        if (mainImageView != null) {
            mainImageView.getLayoutParams().width = width;
            mainImageView.requestLayout();
        }
    }

    public void applyImageWidth(int width) {
        setImageWidth(width);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only this view's own visibility is checked, so a VISIBLE view inside a hidden parent still
     * counts as active.
     */
    public boolean isActive() {
        return isAttachedToWindow() && getVisibility() == VISIBLE;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isPreview() {
        return preview;
    }

    /**
     * Only checks that an article is set, not the collapsed or preview state.
     */
    public boolean canExpand() {
        return article != null;
    }

    /**
     * Both flags are cleared before the relayout, so the view leaves collapsed and preview mode
     * together.
     */
    public void expand() {
        collapsed = false;
        preview = false;
        refreshLayout();
    }

    public void display(Article article, Service service, Object parentItem, PageInfo mainImage, ArticleHtmlController.ViewMode mode, Object layout) {
        this.service = service;
        this.mode = mode;
        // another article (a page bound again) starts at its top; the same one keeps its place
        if (this.article == null || article == null || !TextUtils.equals(this.article.getDisplayTitle(), article.getDisplayTitle())) {
            scrollView.scrollTo(0, 0);
        }
        // display always binds at position 0 and not from smart flow, whereas refresh() reuses the
        // stored position and flag.
        bindArticle(article, parentItem, layout, mainImage, 0, false);
    }

    /**
     * The fields are stored first because bindHeader, bindText and bindImages read them, and the
     * three run in that order. service must already be set, since the comments thread takes it
     * here.
     */
    public void bindArticle(Article article, Object parentItem, Object layout, PageInfo mainImage, int position, boolean fromSmartFlow) {
        this.article = article;
        this.parentItem = parentItem;
        this.layout = layout;
        this.mainImage = mainImage;
        this.position = position;
        this.fromSmartFlow = fromSmartFlow;
        // The issue comes from the article here; refresh(Article, …) overrides it afterwards with
        // the issue it is given.
        this.issue = article != null ? article.issue : null;
        // the article's service, else the default one, as the article tools take it
        commentsThreadView.service = service != null ? service : AppContainer.getInstance().getSyncManager().getDefaultService();
        // the "New comment" row obeys the service's comments setting, as the article tools do
        commentsThreadView.setVisibility(AppContainer.getInstance().getSessionManager().featureFlags.isCommentsEnabled() ? VISIBLE : GONE);
        bindHeader();
        bindText();
        bindImages();
    }

    public void bindHeader() {
        updateHeader();
    }

    public void bindText() {
        // the article's paragraphs, one after another
        TextView text = (TextView) findViewById(R.id.text);
        if (text != null && article != null) {
            // The three flags go to collectTextLines as false, true, false. The lines are joined
            // with a blank line between them, so lines A and B become "A\n\nB".
            text.setText(TextUtils.join("\n\n", article.collectTextLines(false, true, false)));
        }
        // Runs even when the text view or the article is missing, so the view is laid out again in
        // every case.
        refreshLayout();
    }

    /** The headline and text at the stored font size, as the text flow sizes its text. */
    public void applyTextSize() {
        TextStyler.INSTANCE.applyHeadingStyle(headlineView);
        TextStyler.INSTANCE.applyBodyStyle((TextView) findViewById(R.id.text));
    }

    /** A size picked in the font sheet while the article shows reaches its text. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied once on attach so a size picked while the view was detached shows at once; after
        // that, each event applies it again.
        applyTextSize();
        // Events may arrive on any thread and are moved to the main thread before they touch the
        // views. The subscription is kept so that detaching can dispose it.
        textSizeChanges = RxBus.instance.observe(TextStyler.Placeholder.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> applyTextSize());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each attach makes a new subscription, so without this dispose, repeated attach and
        // detach would leave older subscriptions calling applyTextSize.
        textSizeChanges.dispose();
        super.onDetachedFromWindow();
    }

    public void bindImages() {
        // The width is computed at bind time, so before the first layout it is the screen width.
        loadMainImage(getImageMaxWidth());
    }

    /** Takes the article's image as the one the view shows. */
    public void applyArticleImage(Article article, ImageInfo image) {
        this.currentImage = image;
    }

    public void loadMainImage(int width) {
        setImageWidth(width);
    }

    public void updateHeader() {
        // An article without a headline leaves whatever text the headline view already had.
        if (headlineView != null && article != null && article.headline != null) {
            headlineView.setText(article.headline.text);
        }
    }

    public void updateLayout() {
        refreshLayout();
    }

    public void refreshLayout() {
        // requestLayout recomputes sizes and positions, and invalidate redraws the current frame.
        requestLayout();
        invalidate();
    }

    public void refresh() {
        // Binds again with the stored values. bindArticle does not scroll, so the reader keeps
        // their place in the article.
        bindArticle(article, parentItem, layout, mainImage, position, fromSmartFlow);
    }

    public void refresh(boolean force) {
        refresh();
    }

    /**
     * Stores mode, service, language and scrollPosition before rebinding, because bindArticle
     * reads service for the comments thread. The issue is assigned last, since bindArticle
     * overwrites it from the article; for example, an article whose issue is null still ends up
     * with the issue given here.
     */
    public void refresh(Article article, ArticleHtmlController.ViewMode mode, Service service, Issue issue, Language language, int scrollPosition) {
        this.mode = mode;
        this.service = service;
        this.language = language;
        this.scrollPosition = scrollPosition;
        bindArticle(article, parentItem, layout, mainImage, position, fromSmartFlow);
        this.issue = issue;
    }

    public void reload() {
        // loaded is cleared before the rebind; onResourceLoaded or onArticleLoaded sets it again.
        loaded = false;
        refresh();
    }

    public void updateViews() {
        refreshLayout();
    }

    public void updateState() {
        // Reports the current loading flag to the host; without a listener, nothing happens.
        if (listener != null) {
            listener.onLoadingAction(loading);
        }
    }

    public void onResourceLoaded() {
        // Unlike onArticleLoaded, this relayouts the view and tells no listener.
        loaded = true;
        updateViews();
    }

    public void onArticleLoaded() {
        loaded = true;
        if (listener != null) {
            listener.onContentLoaded(true);
        }
    }

    public void updateProfileView() {
        refreshFollowState();
    }

    public void refreshFollowState() {
        refreshLayout();
    }

    public void hideBuying() {
        buying = false;
    }

    public void showMenu() {
        if (detailsListener != null) {
            // The menu is anchored to this whole view at coordinates 0,0 with no paywall, unlike
            // onMore, which passes the tool's own values.
            detailsListener.showArticleMenu(article, 0, 0, this, false);
        }
    }

    public void openPage(PageInfo pageInfo) {
        if (detailsListener != null) {
            detailsListener.openNewspaper(article);
        }
    }

    public void openImage(ImageInfo imageInfo) {
        if (listener != null) {
            // Sends the tap as coordinates 0,0 from this view, with animation on.
            listener.onImageClick(article, 0, 0, this, true);
        }
    }

    public void showTranslation(Language language) {
        this.language = language;
        // The code comes from language.code, so passing null clears both the language and the
        // code.
        this.translatedLanguageIso = language != null ? language.code : null;
    }

    public void showTranslationInfo() {
        // The info view is shown only when the layout contains it; nothing in this class hides it
        // again.
        View info = findViewById(R.id.translated_into);
        if (info != null) {
            info.setVisibility(VISIBLE);
        }
    }

    /**
     * The host's listener hears about the close first, and the presenter closes the article after
     * that.
     */
    public void close() {
        if (listener != null) {
            listener.onClosing();
        }
        if (detailsListener != null) {
            detailsListener.closeArticle();
        }
    }

    public void onEndOverScroll() {
    }

    public void hideFooter() {
        footerView.setVisibility(GONE);
    }

    public void showFooter() {
        footerView.setVisibility(VISIBLE);
    }

    public void updateStatusBarColor() {
    }

    /** A page the adapter binds again keeps its listeners: only its first making sets them. */
    public void release() {
    }

    /**
     * Clears all three listener fields so later calls from this view reach no one, then removes
     * the child views. The text size subscription is disposed separately on detach.
     */
    public void destroy() {
        listener = null;
        detailsListener = null;
        actionListener = null;
        removeAllViews();
    }
}
