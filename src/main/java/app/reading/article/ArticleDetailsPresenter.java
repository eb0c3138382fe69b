/*
 * Connects an article details screen to the app's reading actions. The constructor builds an
 * ArticleOpener that reports back through ArticleViewCallbacks, and most listener callbacks
 * forward to that opener or to the controller's router. showArticle must run first: it calls
 * setArticle, which stores currentArticle and resolves its service, then binds the tools block,
 * the details view and the page preview. The views are fetched through provider functions at each
 * use, and any provider may return null, so every use is guarded. Callbacks that read
 * currentArticle, directly or through getCurrentArticle, rely on an article having been set.
 */
package app.reading.article;

import android.view.View;
import android.widget.Toast;

import app.gallery.BaseReaderActivity;
import app.controller.BaseController;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.subscription.events.ItemHolder;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.PageInfo;
import app.article.share.CatalogHelpers;
import j.a.a.a.transition.SlideTransition;
import app.issue.opener.IssueOpener;
import app.opinion.ui.Opinion;
import app.reading.article.menu.ArticleMenuView;
import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.TopicFeedProvider;
import app.collections.dialog.CollectionEditDialog;
import app.articles.webbridge.ArticleHtmlController;
import app.rx.RxBus;
import app.search.SearchQuery;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArticleDetailsPresenter implements ArticleDetailsView.ArticleDetailsListener {

    /**
     * Supplies the activity, the base reader activity and the router used for closing, back
     * navigation and opening issues.
     */
    public final BaseController viewController;
    /**
     * The providers are invoked afresh on each use rather than cached, so a view that is gone
     * yields null and the step using it is skipped.
     */
    public final Function0<ArticleDetailsView> articleDetailsViewProvider;
    public final Function0<ArticleToolsBlock> articleToolsBlockProvider;
    public final AbstractFeedProvider dataProvider;
    public final Function0<AnimatedPagePreview> animatedPagePreviewProvider;

    /**
     * The unchecked casts only narrow the wildcard provider types; the providers are only ever
     * invoked to read a view.
     */
    public ArticleDetailsPresenter(BaseController viewController, Function0<? extends ArticleDetailsView> articleDetailsView, Function0<? extends ArticleToolsBlock> articleToolsBlock, AbstractFeedProvider dataProvider, Function0<? extends AnimatedPagePreview> animatedPagePreview) {
        this.viewController = viewController;
        this.articleDetailsViewProvider = (Function0<ArticleDetailsView>) articleDetailsView;
        this.articleToolsBlockProvider = (Function0<ArticleToolsBlock>) articleToolsBlock;
        this.dataProvider = dataProvider;
        this.animatedPagePreviewProvider = (Function0<AnimatedPagePreview>) animatedPagePreview;
        // Starts as the default service; setArticle later replaces it with the service named by
        // the shown article's library item.
        service = AppContainer.getInstance().getSyncManager().getDefaultService();
        ArticleOpener articleFlowHelper = new ArticleOpener(viewController.getActivity());
        articleFlowHelper.service = AppContainer.getInstance().getSyncManager().getDefaultService();

        // The opener calls back into this presenter through ArticleViewCallbacks.
        articleFlowHelper.listener = new ArticleViewCallbacks(this);

        // Only topic feeds give the opener a current issue, taken from the provider's repository;
        // for other providers currentIssue is left as the opener has it.
        if (dataProvider instanceof TopicFeedProvider) {
            TopicFeedProvider topicFeedProvider = (TopicFeedProvider) dataProvider;
            IssueLayout it = topicFeedProvider.repository;
            articleFlowHelper.currentIssue = it.getIssue();
        }

        this.articleFlowHelper = articleFlowHelper;
    }

    /**
     * change picks the animation: 0 loads without animation, a positive value loads forward and a
     * negative one backward. For example, change 1 on a visible preview gives forward true with
     * animation, and change -1 gives forward false with animation.
     */
    public final void updatePreview(int change, Article article, Service service) {
        AnimatedPagePreview animatedPagePreview = animatedPagePreviewProvider.invoke();
        if (animatedPagePreview != null) {
            boolean forward = false;
            if (article.issue == null || service == null) {
                // Without an issue or a service no page URL can be built, so animateVisibility is
                // called with View.GONE's value 8 and nothing is loaded.
                animatedPagePreview.animateVisibility(8, 0, 1.0f, 0.0f);
                return;
            }
            boolean hidden = false;
            // 8 is View.GONE; a preview that is gone gets its page without animation.
            if (animatedPagePreview.getVisibility() == 8) {
                hidden = true;
            }

            // No animation for the first page or while the preview is hidden
            boolean skipAnimation = change == 0 || hidden;
            if (change > 0) {
                forward = true;
            }

            IssuePage issuePage = article.frame;
            // An article without a frame loads nothing and leaves the preview as it is.
            if (issuePage != null) {
                animatedPagePreview.loadPage(article, article.issue.getPageUrl(service, issuePage.pageNumber), forward, !skipAnimation);
            }
        }
    }

    /**
     * Created in the constructor; callbacks still check it for null before each use.
     */
    public ArticleOpener articleFlowHelper;


    /**
     * Unsets the details view's listener so its callbacks stop reaching this presenter, then
     * releases the opener.
     */
    public final void release() {
        ArticleDetailsView articleDetailsView = articleDetailsViewProvider.invoke();
        if (articleDetailsView != null) {
            articleDetailsView.setListener(null);
        }

        ArticleOpener articleOpener = this.articleFlowHelper;
        if (articleOpener != null) {
            articleOpener.release();
        }
    }

    /**
     * Settings and language changes are ignored by this presenter.
     */
    @Override
    public void onSettingsChanged(Opinion settings) {

    }

    @Override
    public void onLanguageChanged(SearchQuery query) {

    }

    @Override
    public void closeArticle() {
        // Removes the current controller from the router's stack.
        viewController.getRouter().popCurrentController();
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Matches by display title rather than by identity; Intrinsics.areEqual is null-safe, but
        // currentArticle itself must already be set. The refresh passes change 0, so the page is
        // reloaded without animation.
        if (Intrinsics.areEqual(currentArticle.getDisplayTitle(), article.getDisplayTitle())) {
            AppContainer serviceLocator = AppContainer.getInstance();
            updatePreview(0, article, service);
        }
    }

    @Override
    public void showShareDialog(Article article) {
        if (article != null) {
            ArticleOpener articleFlowHelper = this.articleFlowHelper;
            if (articleFlowHelper != null) {
                articleFlowHelper.pendingFlow = articleFlowHelper.createFlow(article, null);
                ArticleMenuPopup articleMenuPopup = (ArticleMenuPopup) articleFlowHelper.pendingFlow;
                articleMenuPopup.showArticleWithTitle(article, null);
            }
        }
    }

    @Override
    public void onAddComment(AddCommentViewFlow addCommentViewFlow) {
        ArticleOpener articleFlowHelper = this.articleFlowHelper;
        if (articleFlowHelper != null) {
            articleFlowHelper.addComment(currentArticle, null);
        }
    }

    @Override
    public void onBackPressed() {
        com.bluelinelabs.conductor.Router router = viewController.getRouter();
        if (router.getBackstackSize() > 0) {
            List<com.bluelinelabs.conductor.RouterTransaction> backstack = router.getBackstack();
            int topIndex = router.getBackstackSize() - 1;
            com.bluelinelabs.conductor.Controller controller = backstack.get(topIndex).controller();
            controller.overridePopHandler(new SlideTransition());
            router.popController(controller);
        }
    }

    @Override
    public void openNewspaper(Article article) {
        Issue it;
        if (article != null && (it = article.issue) != null) {
            NewspaperInfo newspaperInfo = NewspaperInfo.createWithDate(it.getCid(), it.getDate());
            newspaperInfo.subtitle = article.subtitle;
            IssuePage frame = article.frame;
            newspaperInfo.issueId = frame == null ? 0 : frame.pageNumber;
            BaseReaderActivity activityAsBase = viewController.getActivityAsBase();
            IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(newspaperInfo);
            openOptions.forceRefresh = true;
            CatalogHelpers.openOrFetchIssue(activityAsBase, openOptions, null);
        }
    }

    @Override
    public void showArticleMenu(Article article, int x, int y, View clicked, boolean showPaywall) {
        ArticleDetailsView articleDetailsView = articleDetailsViewProvider.invoke();
        ArticleOpener articleFlowHelper = this.articleFlowHelper;
        if (articleFlowHelper != null) {
            articleFlowHelper.openWithRestrictions(article, x, y, clicked, showPaywall, false);
        }
    }

    @Override
    public void bookmarkArticle(final Article article) {
        final Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service == null || !AppUtils.isServiceAvailable(service)) {
            ArticleDetailsView articleDetailsView = articleDetailsViewProvider.invoke();
            if (articleDetailsView != null) {
                AppContainer.getInstance().getHostConfig().openSignIn(articleDetailsView.getContext());
            }
        } else if (article == null) {
        } else {
            if (AppContainer.getInstance().getSessionManager().featureFlags.isBookmarksDialogEnabled()) {
                ArticleDetailsView articleDetailsView = articleDetailsViewProvider.invoke();
                // The dialog is given a null context if the details view is gone.
                CollectionEditDialog collectionEditDialog = new CollectionEditDialog(articleDetailsView != null ? articleDetailsView.getContext() : null, service, null, article.articleIds, article);
                collectionEditDialog.show();
                return;
            }
            // Handed to quickBookmarkArticle; it publishes an ItemHolder for the article on the
            // RxBus subject.
            Function0<Unit> action = () -> {
                RxBus.instance.subject.onNext(new ItemHolder(article));
                return Unit.INSTANCE;
            };
            // Results are observed on the main thread so the error handler can show a Toast;
            // success needs no further work, hence EmptyAction.
            AppUtils.quickBookmarkArticle(service, article, action).observeOn(AndroidSchedulers.mainThread()).subscribe(EmptyAction.INSTANCE, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    Throwable it = e;
                    RxBus instance = RxBus.instance;
                    // The ItemHolder is published on failure too, before the network error toast.
                    instance.subject.onNext(new ItemHolder(article));
                    ArticleDetailsView articleDetailsView2 = ArticleDetailsPresenter.this.articleDetailsViewProvider.invoke();
                    if (articleDetailsView2 != null) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(articleDetailsView2.getContext(), R.string.error_network_error, 0).show();
                    }
                }
            });
        }
    }

    /** The tools block's listen opens the listening screen, as the presenter's own tools listener does. */
    @Override
    public void onListen(Article article) {
        if (articleFlowHelper != null) {
            articleFlowHelper.openArticle(article);
        }
    }

    @Override
    public void dismissArticleMenu(Article article) {
        ArticleOpener articleFlowHelper = this.articleFlowHelper;
        if (articleFlowHelper != null) {
            articleFlowHelper.openArticle(article);
        }
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            ArticleOpener articleFlowHelper = this.articleFlowHelper;
            if (articleFlowHelper != null) {
                articleFlowHelper.showProgress();
            }
        } else {
            ArticleOpener articleFlowHelper2 = this.articleFlowHelper;
            if (articleFlowHelper2 != null) {
                articleFlowHelper2.dismissProgress();
            }
        }
    }

    @Override
    public void dismissShareDialog() {
        ArticleOpener articleFlowHelper = this.articleFlowHelper;
        if (articleFlowHelper != null) {
            ArticleMenuView pendingFlow = articleFlowHelper.pendingFlow;
            if (pendingFlow instanceof ArticleMenuPopup) {
                ((ArticleMenuPopup) pendingFlow).dismiss();
                articleFlowHelper.pendingFlow = null;
            }
        }
    }


    /**
     * Throws UninitializedPropertyAccessException until setArticle has run; the throw null line
     * only ends that branch, since the call above always throws.
     */
    public final Article getCurrentArticle() {
        Article article = this.currentArticle;
        if (article != null) {
            return article;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
            throw null;
        }
    }

    /**
     * Null until setArticle; written only there.
     */
    public Article currentArticle;

    /**
     * Set in the constructor and again by each setArticle call.
     */
    public Service service;

    /**
     * The service name comes from the issue's library item; without an issue or a library item,
     * getServiceByName is passed null. The inner null checks repeat the outer condition.
     */
    public final void setArticle(Article article) {
        currentArticle = article;
        String serviceName = null;
        if (article.issue != null && article.issue.getLibraryItem() != null) {
            Issue it = article.issue;
            if (it != null) {
                LibraryItem libraryItem = it.getLibraryItem();
                if (libraryItem != null) {
                    serviceName = libraryItem.getServiceName();
                }
            }
        }

        AppContainer serviceLocator = AppContainer.getInstance();
        service = serviceLocator.getSyncManager().getServiceByName(serviceName);
    }

    /**
     * setArticle has to come first, because the tools block, the details view and the preview all
     * read the new currentArticle and service. The preview gets change 0, so the first page shows
     * without animation.
     */
    public final void showArticle(Article article, PageInfo pageInfo) {
        setArticle(article);
        ArticleToolsBlock articleToolsBlock = articleToolsBlockProvider.invoke();
        if (articleToolsBlock != null) {
            articleToolsBlock.bind(getCurrentArticle(), true, service, new ArticleToolsListener(this));
        }

        ArticleDetailsView articleDetailsView = articleDetailsViewProvider.invoke();
        if (articleDetailsView != null) {
            articleDetailsView.setListener(this);
            articleDetailsView.display(getCurrentArticle(), service, null, pageInfo, ArticleHtmlController.ViewMode.TopNews, null);
        }

        updatePreview(0, getCurrentArticle(), service);
    }
}
