/*
 * Builds and shows a popup for one article or a selection of issue pages, as a list of actions, a
 * page-set context view or a comments thread. The constructor takes the collections repository and
 * settings from the AppContainer graph and subscribes to ServicePairEvent on the main thread.
 * buildMenu picks MenuItem2 entries by ActionsConfig flags and network state, places the popup at
 * the attached anchor or a given point, and starts collection and vote-count requests into the
 * shared disposables. Actions that need sign-in queue a retry in observers, and a cancelled
 * sign-in drops those retries.
 */
package app.reading.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.article.share.ArticleShare;
import app.collections.dialog.CollectionEditDialog;
import app.comments.IssuePages;
import app.comments.SectionItem;
import app.comments.tasks.CollectionsRepository;
import app.catalog.net.ApiRequest;
import app.catalog.net.VoteConsumer;
import app.catalog.net.VoteCountsMapper;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.reader.android.core.feature.reading.views.sources.PageSetCollectionSource;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.nav.Navigator;
import app.opinion.ui.Opinion;
import app.dialog.ServiceReachability.ServicesConsumer;
import app.reading.article.menu.ActionsConfig;
import app.reading.article.menu.ArticleMenuListener;
import app.reading.article.menu.ArticleMenuView;
import app.articles.webbridge.ArticleHtmlController;
import app.rx.RxBus;
import app.search.SearchQuery;
import app.di.ServiceLocatorHolder;
import app.settings2.AppSettings;
import app.subscription.events.ServicePairEvent;
import app.ui.menu.BookmarkMenuItem;
import app.ui.menu.MenuAction;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem2;
import app.ui.misc.SmartPopupBase;
import app.util.KeyedTaskQueue;
import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArticleMenuPopup extends SmartPopupBase implements ArticleMenuView, ServicesConsumer {

    /**
     * Day, abbreviated month name and four-digit year, fixed to Locale.US so month names do not
     * follow the device language.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.US);
    /**
     * Themed wrapper over the host context, used for resources, dialogs and views, and with
     * Navigator.findActivity to reach the owning Activity. The superclass receives its own
     * separate wrapper with the same theme.
     */
    public final androidx.appcompat.view.ContextThemeWrapper context;
    /**
     * Handed unchanged to CollectionEditDialog and PageSetCollectionSource when the collection
     * dialog opens.
     */
    public JsonElement socialData;
    /**
     * Rebuilt by loadAuthors. showCollectionDialog uses these ids as the tag-name set when the
     * issue pages carry no entries.
     */
    public List<SectionItem> contributors;
    /**
     * Never null after construction, because a missing config is replaced by a default
     * ActionsConfig for the service.
     */
    public ActionsConfig options;
    /**
     * Bookmark item from the latest buildMenu call with bookmarks enabled; each such call replaces
     * it.
     */
    public BookmarkMenuItem bookmarkItem;
    /**
     * Set by attachMenu. When present, buildMenu opens the list at this view's screen position
     * instead of at the x, y point.
     */
    public View anchorView;
    /**
     * Issue used when an action has no article: the save dialog falls back to it and the page-set
     * views are built over it.
     */
    public Issue pageSet;
    public ArticleHtmlController.ViewMode menuListener;
    /**
     * Receives menu and comments callbacks. These paths call it directly, so it must be set
     * through setMenuListener before the popup is used, and it is null after destroy.
     */
    public ArticleMenuListener listener;
    public Service service;
    public AppSettings settings;
    /**
     * Deferred actions keyed by event class. Sign-in paths push a retry under ServicePairEvent,
     * and onActivityResult removes that key when sign-in is cancelled.
     */
    public final KeyedTaskQueue observers = new KeyedTaskQueue();
    public CollectionsRepository cache;
    /**
     * Collects the Rx subscriptions started by menu building, collection loading and actions.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Main-thread subscription to ServicePairEvent. destroy disposes it and sets it to null, so a
     * repeated destroy skips it.
     */
    private io.reactivex.disposables.Disposable serviceChangeSubscription;

    /**
     * Dependencies are looked up before the popup flags are set. Outside-touchable plus focusable
     * lets a tap outside the popup dismiss it.
     */
    public ArticleMenuPopup(Context hostActivity, ArticleHtmlController.ViewMode menuListener, Issue pageSet, Service service, ActionsConfig options) {
        super(new androidx.appcompat.view.ContextThemeWrapper(hostActivity, R.style.Theme_Pressreader));
        AppComponent2 component = (AppComponent2) AppContainer.getInstance().graph;
        cache = component.settingsStore.get();
        settings = component.preferences.get();
        this.options = options == null ? new ActionsConfig(service) : options;
        this.service = service;
        this.context = new androidx.appcompat.view.ContextThemeWrapper(hostActivity, R.style.Theme_Pressreader);
        this.pageSet = pageSet;
        this.menuListener = menuListener;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setOnDismissListener(new PopupDismissListener(this));
        // Events are delivered on the main thread, so ServiceChangeConsumer runs where views may
        // be touched.
        serviceChangeSubscription = RxBus.instance.observe(ServicePairEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceChangeConsumer(this));
    }

    @Override
    public void showMessage(String message) {
        // Not supported by this popup: every call throws RuntimeException.
        throw new RuntimeException("User Html based SmartPopup implementation");
    }

    @Override
    public void accept(Object obj) throws Exception {
        List list = (List) obj;
    }

    /**
     * Replaces the popup content with a comments thread and sizes it: on tablets getPopupWidth
     * wide with content height, on phones full screen. It centers the popup on the activity
     * content root, and only after showing it loads the thread and logs the article as opened.
     */
    @Override
    public void showArticleWithTitle(Article article, String title) {
        // The comments view gets a light theme with a dark action bar, layered over the popup's
        // themed context.
        final CommentsThreadView result =
                new CommentsThreadView(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_Pressreader_Light_DarkActionBar), null);
        setContentView(result);
        // Same callbacks as CommentsListener: selecting an opinion or changing the article
        // dismisses the popup first and then forwards to listener.
        result.setListener(new CommentsThreadView.CommentsThreadListener() {
            @Override
            public void onEmptyThread() {
                AppContainer.getInstance().getHostConfig().openSignIn(context);
            }

            @Override
            public void onOpinionSelected(Opinion opinion) {
                dismiss();
                listener.onSearchResult(opinion);
            }

            @Override
            public void dismiss() {
                ArticleMenuPopup.this.dismiss();
            }

            @Override
            public void onThreadUpdated(Article article) {
                listener.onSectionChanged(article.getRootTitle(), article.pageOffset);
            }

            @Override
            public void onArticleChanged(String title) {
                ArticleMenuPopup.this.dismiss();
                listener.onOptionsChanged(SearchQuery.ofProfile(title));
            }
        });
        if (AppUtils.isTablet()) {
            setWidth(getPopupWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The popup context must resolve to an Activity, because its content root is the parent
        // passed to showAtLocation.
        Activity owner = Navigator.findActivity(context);
        View root = owner.findViewById(android.R.id.content);
        showAtLocation(root, Gravity.CENTER, 0, 0);
        result.loadThread(service, article, title);
        AppContainer.getInstance().preferencesStore.logContentOpened(Navigator.findActivity(context), article);
    }

    @Override
    public void setMenuListener(ArticleMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void finish() {
    }

    /**
     * Releases only the listener and the service-change subscription.
     */
    @Override
    public void destroy() {
        listener = null;
        if (serviceChangeSubscription != null) {
            serviceChangeSubscription.dispose();
            serviceChangeSubscription = null;
        }
    }

    @Override
    public ActionsConfig getMenuConfig() {
        return options;
    }

    /**
     * Opens the menu with no article, so only article-independent items can appear: listen, share
     * (with the page-set bookmarks flag), edit, delete, and settings when showSettings is true.
     * The title is ignored.
     */
    @Override
    public void openReader(int x, int y, String title, int pageIndex, boolean showSettings, boolean showShare, boolean multiSelect) {
        buildMenu(null, null, true, showSettings, showShare, x, y, pageIndex, multiSelect);
    }

    @Override
    public void attachMenu(View anchor) {
        anchorView = anchor;
    }

    /**
     * Article menu for a page spread: listen is requested, settings are hidden, sharing is allowed
     * and multi-select is on. The title is ignored.
     */
    @Override
    public void showPageSelector(Article article, IssuePages spread, int x, int y, String title, int pageIndex) {
        buildMenu(article, spread, true, false, true, x, y, pageIndex, true);
    }

    /**
     * Collects SectionItem ids into a set sized to the input. Duplicate ids collapse, and an empty
     * input gives an empty set.
     */
    public final Set<String> getTagNames(Collection<SectionItem> sections) {
        Set<String> sectionTagNames = new HashSet<>(sections.size());
        for (SectionItem section : sections) {
            sectionTagNames.add(section.id);
        }
        return sectionTagNames;
    }

    /**
     * Caps the width at the shorter screen side, so it fits in either orientation, and at 700dp.
     * Example: a 1080x2340 px screen at density 3 gives min(2100, 1080) = 1080 px.
     */
    public final int getPopupWidth() {
        Point screenSize = AppUtils.getScreenSize(context);
        int widthLimit = Math.min(screenSize.x, screenSize.y);
        int maxWidth = AppUtils.dpToPx(700);
        return Math.min(maxWidth, widthLimit);
    }

    /**
     * Maps each section id to its name, then rebuilds contributors from tags and names each one by
     * its id. A tag with no matching section gets a null name, and a repeated section id keeps the
     * last name. sections must be a JSON array of objects that carry id and name.
     */
    public final void loadAuthors(JsonArray tags, JsonElement sections) {
        JsonArray array = sections.getAsJsonArray();
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < array.size(); i++) {
            JsonObject section = array.get(i).getAsJsonObject();
            map.put(section.get("id").getAsString(), section.get("name").getAsString());
        }
        // Clears the list in place when it already exists, so the same list instance is kept.
        if (contributors == null)
            this.contributors = new ArrayList<>();
        else
            this.contributors.clear();
        for (int i = 0; i < tags.size(); i++) {
            SectionItem section = new SectionItem(tags.get(i).getAsJsonObject());
            section.name = map.get(section.id);
            this.contributors.add(section);
        }
    }

    /**
     * Takes one of three paths. A registered user with issue pages gets the page-set save screen.
     * Otherwise, when the service allows sharing, the save dialog opens; if not, a retry is queued
     * and sign-in opens.
     */
    public final void handleSaveRequest(MenuAction action) {
        IssuePages issuePages = action.issuePages;
        Article article = action.article;
        Set<Integer> pageIds = action.pageIds;
        if (issuePages != null && issuePages.service != null && issuePages.service.isRegisteredUser()) {
            AppUtils.showPageSetSave(Navigator.findActivity(context), issuePages);
        } else {
            if (ArticleShare.canShare(service)) {
                // The article's own issue takes priority over the popup's page set.
                Issue pageSet = article != null ? article.issue : this.pageSet;
                AppUtils.showSaveDialog(Navigator.findActivity(context), service, article, pageSet, pageIds);
            } else {
                // The queued retry repeats this same request with the same action.
                observers.push(ServicePairEvent.class, () -> handleSaveRequest(action));
                AppContainer.getInstance().getHostConfig().openSignIn(context);
            }
        }
    }

    /**
     * Adds items in a fixed order: page view, text view, translate, comments, save to collection,
     * listen, share, copy, edit, delete, font size, vote, settings. Each item is gated by an
     * ActionsConfig flag, most also by a non-null article. The method then shows the menu and
     * starts loading vote counts. A null article selects the page-set path.
     */
    public final void buildMenu(Article article, IssuePages issuePages, boolean shouldListen, boolean showSettings, boolean shouldShare, int x, int y, int pageIndex, boolean multiSelect) {
        Activity owner = Navigator.findActivity(context);
        // Nothing is built or shown when the activity is missing or finishing.
        if (owner == null || owner.isFinishing())
            return;
        androidx.appcompat.view.ContextThemeWrapper themedContext = context;
        Resources resources = themedContext.getResources();
        ArrayList<MenuItem2> items = new ArrayList<>();

        // Collection state loads in the background. When online, the article's collections and all
        // collections are zipped, and SaveArticleTask receives the same items list that is built
        // below.
        if (article != null) {
            if (AppUtils.isOnline()) {
                io.reactivex.Single zipped = io.reactivex.Single.zip(cache.fetchArticleCollections(service, article.getRootTitle()),
                        cache.getCollections(service),
                        new ArticleCollectionsHandler(this));
                disposables.add(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(zipped)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SaveArticleTask(this, article, items, resources)));
            } else {
                // Offline, cached collections are read only when the repository reports that cache
                // entry as fresh; otherwise nothing loads.
                if (CollectionsRepository.isCacheFresh("collections_cache", 0L)) {
                    disposables.add(cache.getCollections(service).subscribe(new
                            JsonResultConsumer(this)));
                }
            }
        }

        if (options.pageViewing && article != null) {
            MenuItem2 mi = new MenuItem2(0, R.drawable.ic_pageview, resources.getString(R.string.page_view), null, new PageActionListenerE(this, article));
            // Offline, page view stays enabled only when the press mediator finds the article's
            // issue by its id.
            mi.enabled = AppUtils.isOnline() || AppContainer.getInstance().getPressMediator().findByIssueId(article.issue.getId()) != null;
            items.add(mi);
        }
        if (options.textViewing && article != null) {
            MenuItem2 mi = new MenuItem2(0, R.drawable.ic_textview, resources.getString(R.string.text_view), null, new PageActionListenerK(this, article));
            items.add(mi);
        }
        if (options.translation && article != null && article.issue != null) {
            MenuItem2 translate = new MenuItem2(0, R.drawable.ic_translate_black_24dp, themedContext.getString(R.string.translate), null, new PageActionListenerM(this, article));
            translate.visible = true;
            translate.enabled = AppUtils.isOnline();
            items.add(translate);
        }
        if (options.commenting && article != null) {
            MenuItem2 comments = new MenuItem2(0, R.drawable.ic_comment, resources.getString(R.string.comments), null, new PageActionListenerH(this, article));
            comments.visible = true;
            // Comments need both an ad-eligible article and a connection.
            comments.enabled = article.isAdEligible() && AppUtils.isOnline();
            items.add(comments);
        }
        if (options.bookmarksEnabled && article != null) {
            bookmarkItem = new BookmarkMenuItem(0, R.drawable.ic_bookmark, resources.getString(R.string.save_to_collection), "",
                    new PageActionTask(this, article, issuePages, new SingleIntegerSet(this, pageIndex)));
            // Shown as already bookmarked when the article has article ids.
            bookmarkItem.setBookmarked(article.hasArticleIds());
            bookmarkItem.visible = true;
            bookmarkItem.enabled = AppUtils.isOnline();
            items.add(bookmarkItem);
        }
        if (options.listening && shouldListen) {
            MenuItem2 mi = new MenuItem2(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen), null, new AccessCheckListener(this, article));
            // Visible only while the settings are not ready, so whenever it shows, enabled comes
            // down to being online. When the settings are ready it is hidden, even though enabled
            // is true.
            mi.visible = !AppContainer.getInstance().getSettings().isReady();
            mi.enabled = AppUtils.isOnline() || AppContainer.getInstance().getSettings().isReady();
            items.add(mi);
        }

        // Sharing needs an article, or the page-set bookmarks flag for page selections.
        if (options.generalSharing && shouldShare && (article != null || settings.featureFlags.isBookmarksPageSetsEnabled())) {
            MenuItem2 item = new MenuItem2(0, R.drawable.ic_share_black_24dp, resources.getString(R.string.btn_share),
                    new FlowActionTask(this, article, issuePages, new SingleIntSet2(this, pageIndex)));
            item.visible = true;
            item.enabled = AppUtils.isOnline();
            items.add(item);
        }
        if (options.copying && article != null) {
            items.add(new MenuItem2(0, R.drawable.ic_copy, resources.getString(R.string.menu_copy), null,
                    new ActionItemClickListener(this, article)));
        }

        // Edit and delete are both gated only by managePost, so they are added even when article
        // is null.
        if (options.managePost) {
            MenuItem2 item = new MenuItem2(0, R.drawable.ic_edit_black_24dp, resources.getString(R.string.edit),
                    null, new ArticleDialogListener(this, article));
            item.visible = true;
            item.enabled = AppUtils.isOnline();
            items.add(item);
        }
        if (options.managePost) {
            MenuItem2 item = new MenuItem2(0, R.drawable.ic_delete_black_24dp, resources.getString(R.string.btn_delete),
                    null, new DeletePostListener(this, article));
            item.visible = true;
            item.enabled = AppUtils.isOnline();
            items.add(item);
        }

        if (options.sharingRestricted && article != null) {
            items.add(new MenuItem2(0, R.drawable.am_font,
                    resources.getString(R.string.btn_font_size), null, new ArticleMenuItemListener(this)));
        }

        if (article != null && options.votingAllowed)
            items.add(new VoteMenuItem(article));

        // Settings is added last, and the single-item check below recognizes it by its icon.
        if (showSettings)
            items.add(new MenuItem2(0, R.drawable.ic_settings_black_24dp, resources.getString(R.string.main_settings), null, new DialogDismissAction(this)));

        Activity activity = Navigator.findActivity(context);
        if (activity != null && !activity.isFinishing()) {
            // With no items the popup still opens when bookmarks and page-set bookmarks are both
            // on. Example: openReader with every flag off except bookmarks and the page-set flag
            // still shows the empty page-set view.
            if (!items.isEmpty() || (options.bookmarksEnabled && settings.featureFlags.isBookmarksPageSetsEnabled())) {
                // A lone Settings item is not shown as a bar; the listener's onPageChanged is
                // called instead.
                if (items.size() == 1 && items.get(0).iconRes == R.drawable.ic_settings_black_24dp) { //don't show Settings-only bar
                    listener.onPageChanged();
                } else {
                    // No article plus page-set bookmarks gives the page-set context view.
                    // Multi-select is on only when the bookmarks dialog flag is also on.
                    if (article == null && options.bookmarksEnabled && settings.featureFlags.isBookmarksPageSetsEnabled()) {
                        CreatePageSetContextView view = new CreatePageSetContextView(context, items, pageSet, pageIndex, issuePages, new PageSetContextListener(this), service, multiSelect && settings.featureFlags.isBookmarksDialogEnabled());
                        setContentView(view);
                    } else {
                        ListView list = new ListView(context);
                        MenuAdapter ma = new MenuAdapter(context, items);
                        list.setAdapter(ma);
                        setContentView(list);
                    }
                    // Fixed 270dp width. Without an anchor the popup is centered horizontally on
                    // x. Example: x = 540 with an 810 px width (density 3) puts the left edge at
                    // 135.
                    int listWidth = AppUtils.dpToPx(270);
                    setWidth(listWidth);
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (anchorView != null) {
                        int[] loc = new int[2];
                        anchorView.getLocationOnScreen(loc);
                        // The popup's top-start corner goes to the anchor's top-left screen
                        // position.
                        showAtLocation(anchorView, Gravity.TOP | Gravity.START, loc[0], loc[1]);
                    } else {
                        View root = Navigator.findActivity(context).findViewById(android.R.id.content);
                        showAtLocation(root, Gravity.NO_GRAVITY, x - listWidth / 2, y);
                    }
                }
            }
        }

        // Vote counts load after the menu is shown, and only when online. A null root title is
        // sent as an empty id, while VoteConsumer still receives the raw id.
        if (article != null) {
            if (AppUtils.isOnline()) {
                String articleId = article.getRootTitle();
                ApiRequest request = new ApiRequest(service, "social/get");
                request.uriBuilder.appendQueryParameter("id", articleId == null ? "" : articleId);
                disposables.add(request.execute().map(VoteCountsMapper.INSTANCE).doOnSuccess(new VoteConsumer(articleId)).subscribe());
            }
        }

    }

    /**
     * Request 30001 passes a picked image to the comments composer when the thread view is
     * showing. Request 20004 is the sign-in started by showCollectionDialog; cancelling it drops
     * every retry queued under ServicePairEvent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30001 && data != null && data.getData() != null) {
            if (getContentView() instanceof CommentsThreadView) {
                BaseCommentsThreadView host = (CommentsThreadView) getContentView();
                Uri photo = data.getData();
                host.addCommentView.uploadImage(photo);
            }
        } else if (requestCode == 20004) {
            if (resultCode == Activity.RESULT_CANCELED) {
                observers.queues.remove(ServicePairEvent.class);
            }
        }
    }

    /**
     * Opens the save-to-collection flow. Sign-in is required only when all three checks fail: the
     * issue pages have no registered-user service, the popup's service is unavailable, and it
     * cannot share. In that case the request is queued for retry and sign-in starts with request
     * code 20004.
     */
    public void showCollectionDialog(Article article, Set<Integer> pageIds, IssuePages issuePages) {
        if ((issuePages == null || issuePages.service == null || !issuePages.service.isRegisteredUser())
                && !AppUtils.isServiceAvailable(this.service) && !ArticleShare.canShare(this.service)) {
            observers.push(ServicePairEvent.class, new ArticleLoadRunnable(this, article, pageIds, issuePages));
            AppContainer.getInstance().getHostConfig().showSignIn(Navigator.findRouter(context), null, 20004);
            return;
        }
        if (settings.featureFlags.isBookmarksDialogEnabled()) {
            // Tag names come from the issue pages' entries first, then from contributors, and
            // otherwise stay null.
            Set<String> sectionTagNames = null;
            if (issuePages != null && issuePages.entries != null)
                sectionTagNames = getTagNames(issuePages.entries);
            else if (contributors != null)
                sectionTagNames = getTagNames(contributors);
            CollectionEditDialog menu;
            if (article != null) {
                menu = new CollectionEditDialog(context, service, socialData, article.articleIds, article);
            } else {
                menu = new CollectionEditDialog(context, service, sectionTagNames);
                // Copies pageIds for the collection source, so pageIds must be non-null on this
                // path.
                Set<Integer> set = new HashSet<>(pageIds);
                menu.collectionsManager = new PageSetCollectionSource(service, pageSet, set, issuePages, socialData, sectionTagNames);

            }
            menu.show();
        } else {
            if (article != null)
                disposables.add(
                        AppUtils.addToReadLater(this.service, article, new RegisterArticleAction(article)).subscribe());
        }
    }

    /**
     * Menu entry rendered from the article_vote_control layout and bound to its article by
     * VoteViewBinder.
     */
    public class VoteMenuItem extends MenuItem2 {
        /**
         * Reference to the enclosing popup, reachable through the item.
         */
        public final ArticleMenuPopup popup = ArticleMenuPopup.this;

        public VoteMenuItem(Article article) {
            this.type = 0;
            this.layoutRes = R.layout.article_vote_control;
            this.binder = new VoteViewBinder(this, article);

        }
    }
}
