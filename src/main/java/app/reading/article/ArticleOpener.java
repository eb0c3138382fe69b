/*
 * Opens article menu popups for the reading screen and forwards their events to one Listener. The
 * entry points decide which actions a popup offers. openWithRestrictions chooses between an
 * issue's restrictions and defaults from settings; the restrictions are read from a cached file or
 * fetched behind a progress dialog. Every path it takes ends in createFlow, which builds the popup
 * and records it in openFlow. The listener must be set before any open call, service before
 * openFromDetails or an openArticle with an issue, and release ends pending requests and destroys
 * the popups.
 */
package app.reading.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.articles.webbridge.ArticleHtmlController;
import app.catalog.net.ApiRequest;
import app.catalog.net.RestrictionsSaver;
import app.comments.IssuePages;
import app.di.AppContainer;
import app.dialog.ServiceRepository;
import app.dialog.StorageUtils;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.nav.Navigator;
import app.opinion.ui.Opinion;
import app.reading.article.menu.ActionsConfig;
import app.reading.article.menu.ArticleMenuView;
import app.reading.article.menu.ArticleMenuListener;
import app.search.SearchQuery;
import app.settings2.AppSettings;
import app.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArticleOpener {
    /**
     * Service used by openFromDetails for its popup and by openArticle for the issue bundle's
     * service name.
     */
    public Service service;
    /**
     * Popup opened for a shared or directly requested article. createFlow also makes it openFlow,
     * but it is kept here so release still destroys it after openFlow is replaced.
     */
    public ArticleMenuView pendingFlow;
    public Context context;
    /**
     * Receives the forwarded popup events. createFlow and openFromDetails read its view mode, so
     * it must be non-null before opening; release sets it to null.
     */
    public Listener listener;
    /**
     * Most recently created popup, replaced by each createFlow or openFromDetails call and
     * destroyed by release.
     */
    public ArticleMenuView openFlow;
    /**
     * When set, openArticle navigates into this issue, and openWithoutRestrictions requires its
     * radio support for listening.
     */
    public LibraryItem currentIssue;
    /**
     * Volatile because the cancel listener and the request callbacks both reset it; null means no
     * dialog is tracked.
     */
    public volatile Dialog progressDialog;

    /**
     * Holds the restrictions request. It is cleared at each openWithRestrictions so an earlier
     * reply cannot open a stale popup. After release has disposed it, RxJava disposes anything
     * added at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Premium features first need the feature flag. After that, a premium-only app mode grants
     * them outright; otherwise they follow the subscription. For example, flag on, premiumOnly
     * false and not subscribed gives false.
     */
    public final boolean isPremiumFlow() {
        if (!AppContainer.getInstance().getSessionManager().featureFlags.premiumFlows) {
            return false;
        }
        if (AppContainer.getInstance().getSessionManager().appMode.premiumOnly) {
            return true;
        } else {
            return AppContainer.getInstance().getSettings().isSubscribed();
        }
    }

    public interface Listener {
        void onArticleOpened(Article article);

        void onArticleBuy(Article article);

        void onArticleMenu(Article article, View view);

        void onPageChanged(String title, int pageNumber);

        ArticleHtmlController.ViewMode getMode();

        void onExternalLink(SearchQuery url);

        void onLinkOpened(SearchQuery query);

        void onTextSelected(Opinion opinion);

        Object getCurrentItem();
    }

    /**
     * Keeps at most one processing dialog by returning early while one is showing, so repeated
     * calls do not stack dialogs.
     */
    public void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = AppContainer.getInstance().getUserProfile().createProgressDialog(context, "", AppContainer.getInstance().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        // Cancelling by touch or back only drops the reference, so a later dismissProgress has
        // nothing to close.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }

    /**
     * Does nothing when no dialog is tracked. Otherwise it closes the dialog if it is still
     * showing and clears the reference, so the next showProgress builds a new one.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public ArticleOpener(Context context) {
        this.context = context;
    }

    /**
     * Builds a popup for the article with a listener that forwards popup events to this opener's
     * listener, and records it as openFlow. When config is null and the issue has a library item,
     * that item's service and ActionsConfig.forIssue are used. Otherwise the given config,
     * possibly null, is used with the article's resolved service.
     */
    public final ArticleMenuView createFlow(final Article article, ActionsConfig config) {
        if (config != null) {
            // Modifies the caller's config in place. Translation stays on only if the caller
            // allowed it and premium is available: true & false gives false.
            config.translation = config.translation & isPremiumFlow();
        }
        ArticleMenuListener menuListener = new ArticleMenuListener() {
            @Override
            public void onArticleLoaded(Article newArticle) {
                listener.onArticleOpened(newArticle);
            }

            @Override
            public void onArticleBuy(Article newArticle) {
                listener.onArticleBuy(newArticle);
            }

            @Override
            public void onArticleFailed(Article failedArticle) {
            }

            @Override
            public void onArticleViewAttached(Article newArticle, View view) {
                listener.onArticleMenu(newArticle, view);
            }

            @Override
            public void onSectionChanged(String sectionName, int pageNumber) {
                listener.onPageChanged(sectionName, pageNumber);
            }

            @Override
            public void onArticleChanged(Article article) {
                // The article change is pushed to the router found from this opener's context,
                // under the article's display title.
                getNavigator().pushArticle(Navigator.findRouter(context), article.getDisplayTitle());
            }

            @Override
            public void onMenuClosed() {
                // Opens the article captured when this flow was created, not whichever article the
                // popup shows later.
                openArticle(article);
            }

            @Override
            public void onLinkClicked(String source, String url) {

            }

            @Override
            public void onSubscriptionChanged(SearchQuery query) {
                listener.onExternalLink(query);
            }

            @Override
            public void onArticleShared(Article article) {
                // A shared article gets a fresh popup with no config. The recursive createFlow
                // also replaces openFlow.
                pendingFlow = createFlow(article, null);
                ((ArticleMenuPopup) pendingFlow).showArticleWithTitle(article, null);
            }

            @Override
            public void onSearchResult(Opinion selection) {
                listener.onTextSelected(selection);
            }

            @Override
            public void onOptionsChanged(SearchQuery query) {
                listener.onLinkOpened(query);
            }
        };
        Activity activity = Navigator.findActivity(context);
        Service defaultService = AppContainer.getInstance().getSyncManager().getDefaultService();
        Service flowService = resolveService(article);
        Issue issue = article.issue;
        // Reads the listener's view mode, so a null listener fails here.
        ArticleHtmlController.ViewMode mode = listener.getMode();
        LibraryItem item = null;
        // The library item route is taken only without a caller config; a given config always wins
        // over the item's own.
        if (config == null && issue != null && issue.getLibraryItem() != null) {
            item = issue.getLibraryItem();
            flowService = AppContainer.getInstance().getSyncManager().getServiceOrDefault(item.getServiceName());
        }
        ArticleMenuPopup popup = item != null
                ? new ArticleMenuPopup(activity, mode, item.getIssueInfo(), flowService, ActionsConfig.forIssue(item, flowService))
                : new ArticleMenuPopup(activity, mode, issue, flowService, config);
        popup.setMenuListener(menuListener);
        openFlow = popup;
        return popup;
    }

    /**
     * Uses the library item's service name when the article has an issue with a library item;
     * otherwise it asks the repository with a null name.
     */
    public final Service resolveService(Article article) {
        ServiceRepository repository = AppContainer.getInstance().getSyncManager();
        Issue issue = article.issue;
        String serviceName = issue != null && issue.getLibraryItem() != null
                ? article.issue.getLibraryItem().getServiceName()
                : null;
        return repository.getServiceOrDefault(serviceName);
    }

    public final Navigator getNavigator() {
        return AppContainer.getInstance().getHostConfig();
    }

    /**
     * Opens a page selector for a pages list with no article or issue. The popup uses this
     * opener's service field and an ArticleMenuListenerAdapter instead of createFlow's forwarding
     * listener. Text and page viewing are off, and general sharing is on.
     */
    public void openFromDetails(IssuePages pagesInfo, View anchor, int contributor, int selectedId) {
        ActionsConfig config = ActionsConfig.forArticle(service, null);
        ArticleMenuListenerAdapter menuListener = new ArticleMenuListenerAdapter(this);
        Activity activity = Navigator.findActivity(context);
        Service defaultService = AppContainer.getInstance().getSyncManager().getDefaultService();
        Service flowService = service;
        ArticleHtmlController.ViewMode mode = listener.getMode();
        ArticleMenuPopup popup = new ArticleMenuPopup(activity, mode, null, flowService, config);
        popup.setMenuListener(menuListener);
        openFlow = popup;
        popup.anchorView = anchor;
        popup.options.textViewing = false;
        popup.options.pageViewing = false;
        popup.options.generalSharing = true;
        // No article is passed, so the selector works from pagesInfo alone and starts at page 0.
        popup.showPageSelector(null, pagesInfo, contributor, selectedId, null, 0);
    }

    /**
     * Opens the selector with options taken from settings instead of a restrictions config.
     * Listening needs the listen toolbar setting and, when currentIssue is set, its radio support.
     * For example, currentIssue null with the setting on gives true.
     */
    public void openWithoutRestrictions(Article article, View anchor, int contributor, int selectedId, boolean sharingRestricted, boolean containsArticle) {
        AppSettings settings = AppContainer.getInstance().getSessionManager();
        ArticleMenuPopup popup = (ArticleMenuPopup) createFlow(article, null);
        popup.options.translation = isPremiumFlow();
        popup.options.textViewing = false;
        popup.options.pageViewing = settings.readingSettings.isArticleToolbarPageViewButtonEnabled();
        popup.options.sharingRestricted = sharingRestricted;
        popup.options.listening = (currentIssue == null || currentIssue.isRadioSupported()) && settings.readingSettings.isArticleToolbarListenButtonEnabled();
        // When containsArticle is false, listening is also dropped if a bookmark can show, and
        // post management, bookmarks and general sharing are turned off.
        if (!containsArticle) {
            popup.options.listening &= !ArticleToolsBlock.canShowBookmark(article, popup.options, settings);
            // Dereferences article.issue, so this branch expects an article with an issue.
            if (article.issue.getLibraryItem() != null) {
                popup.options.listening &= article.issue.getLibraryItem().isRadioSupported();
            }
            popup.options.managePost = false;
            popup.options.bookmarksEnabled = false;
            popup.options.generalSharing = false;
        }
        popup.anchorView = anchor;
        // Starts at the page of the article's frame, or at 0 when the article has no frame.
        popup.showPageSelector(article, null, contributor, selectedId, null, article.frame == null ? 0 : article.frame.pageNumber);
    }

    /**
     * Chooses how the popup's actions are built. Articles with no issue use
     * ActionsConfig.forArticle. Issues whose library item is restricted use restrictions read from
     * a cached file or fetched from the server. All others go to openWithoutRestrictions.
     */
    public void openWithRestrictions(final Article article, final int pageIndex, final int contributorIndex, final View anchor, final boolean sharingRestricted, final boolean containsArticle) {
        // Cancels any restrictions request still running and closes its dialog, so only the latest
        // call can open a popup.
        disposables.clear();
        dismissProgress();
        final Issue issue = article.issue;
        if (issue == null) {
            ArticleMenuPopup popup = (ArticleMenuPopup) createFlow(article, ActionsConfig.forArticle(resolveService(article), article));
            popup.options.sharingRestricted = sharingRestricted;
            popup.anchorView = anchor;
            popup.showPageSelector(article, null, pageIndex, contributorIndex, null, article.frame == null ? 0 : article.frame.pageNumber);
        } else if (issue.getLibraryItem() != null && issue.getLibraryItem().restricted) {
            // restrictions cached earlier for this issue, if any
            File file = new File(StorageUtils.getSubDirectory("restrictions"), issue.getId());
            ActionsConfig config = null;
            final LibraryItem item = issue.getLibraryItem();
            final Service service = resolveService(article);
            // The file, named by the issue id, holds restrictions JSON. Read failures, bad JSON
            // and a root that is not an object are swallowed below and leave config null.
            try {
                if (file.exists()) {
                    JsonParser parser = new JsonParser();
                    JsonElement element = parser.parse(FileUtils.readStream(new FileInputStream(file)).toString());
                    if (element != null) {
                        config = ActionsConfig.parseFrom(element.getAsJsonObject(), item, service);
                    }
                }
            } catch (IOException | JsonParseException | IllegalStateException ignored) {
            }
            // A cached config skips the network request entirely.
            if (config != null) {
                openResolved(article, anchor, pageIndex, contributorIndex, config, sharingRestricted);
            } else {
                showProgress();
                String id = issue.getId();
                ApiRequest request = new ApiRequest(service, "contentRestrictions/issues");
                // A null id is sent as an empty value.
                request.uriBuilder.appendQueryParameter("issues", id == null ? "" : id);
                // RestrictionsSaver turns the response into an ActionsConfig for this item and
                // service. Both callbacks run on the main thread because they show UI.
                disposables.add(request.get()
                        .map(new RestrictionsSaver(id, item, service))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ActionsConfig>() {
                            @Override
                            public void accept(ActionsConfig config) throws Exception {
                                dismissProgress();
                                openResolved(article, anchor, pageIndex, contributorIndex, config, sharingRestricted);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                e.printStackTrace();
                                dismissProgress();
                                // On failure the popup still opens, with options from settings and
                                // the sharing restriction forced off.
                                openWithoutRestrictions(article, anchor, pageIndex, contributorIndex, false, containsArticle);
                            }
                        }));
            }
        } else {
            // Issues without a library item, or with an unrestricted one, never consult
            // restrictions.
            openWithoutRestrictions(article, anchor, pageIndex, contributorIndex, sharingRestricted, containsArticle);
        }
    }

    public void openFlowForArticle(Article article, String source) {
        pendingFlow = createFlow(article, null);
        ((ArticleMenuPopup) pendingFlow).showArticleWithTitle(article, null);
    }

    /**
     * Adding a comment opens the article's comment thread on its add-comment view, which takes the
     * text; an empty thread opens that view itself once loaded. A reply target is not carried
     * over: the only caller passes none.
     */
    public void addComment(Article article, app.comments.Comment replyTo) {
        openFlowForArticle(article, null);
        // Only a thread that already has comments is switched to the add-comment view here. The
        // cast expects the popup's content view to be a CommentsThreadView at this point.
        if (article.hasComments()) {
            ((CommentsThreadView) ((ArticleMenuPopup) pendingFlow).getContentView()).openNewThread();
        }
    }

    /**
     * Opens the selector from a restrictions config, which must be non-null because it is
     * dereferenced after createFlow. Listening needs both config.listening and the listen toolbar
     * setting.
     */
    public void openResolved(Article article, View anchor, int contributor, int selectedId, ActionsConfig config, boolean sharingRestricted) {
        ArticleMenuPopup flow = (ArticleMenuPopup) createFlow(article, config);
        flow.options.textViewing = false;
        flow.options.pageViewing = AppContainer.getInstance().getSessionManager().readingSettings.isArticleToolbarPageViewButtonEnabled();
        flow.options.sharingRestricted = sharingRestricted;
        flow.options.listening = config.listening && AppContainer.getInstance().getSessionManager().readingSettings.isArticleToolbarListenButtonEnabled();
        flow.anchorView = anchor;
        flow.showPageSelector(article, null, contributor, selectedId, null, article.frame == null ? 0 : article.frame.pageNumber);
    }

    /**
     * Drops the listener, ends pending requests and destroys both popups; the two popup fields are
     * not cleared.
     */
    public void release() {
        listener = null;
        disposables.dispose();
        if (openFlow != null) {
            openFlow.destroy();
        }
        if (pendingFlow != null) {
            pendingFlow.destroy();
        }
    }

    /**
     * Builds a navigation bundle and pushes a controller. With currentIssue set, it saves that
     * issue as recent and opens it at the article's root title, or at the issue's current page
     * when article is null. With neither an issue nor an article, nothing is pushed.
     */
    public void openArticle(Article article) {
        Bundle bundle = null;
        if (currentIssue != null) {
            Activity activity = Navigator.findActivity(context);
            if (activity != null) {
                AppContainer.getInstance().preferencesStore.saveRecentIssue(activity, app.catalog2.Issue.fromCatalogIssue(currentIssue));
            }
            Issue issueInfo = currentIssue.getIssueInfo();
            // Uses the service field's name, so service must be set whenever currentIssue is.
            Bundle extras = getNavigator().createIssueBundle(issueInfo.getTitle(), issueInfo.getCid(), issueInfo.getDateString(), service.getName(), false);
            if (article == null) {
                extras.putInt("issue_page", currentIssue.currentPageNumber);
                bundle = extras;
            } else {
                extras.putString("issue_article_id", article.getRootTitle());
                bundle = extras;
            }
        } else if (article == null) {
            bundle = null;
        } else {
            // Prefers whatever the listener currently shows over the article as the shared object,
            // still keyed by the article's root title.
            Object object = listener.getCurrentItem();
            if (object == null) {
                bundle = getNavigator().bundleSharedObject(article.getRootTitle(), article);
            } else {
                bundle = getNavigator().bundleSharedObject(article.getRootTitle(), object);
            }
        }
        if (bundle != null) {
            getNavigator().pushSimpleController(Navigator.findRouter(this.context), bundle, -1);
        }
    }
}
