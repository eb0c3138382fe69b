/*
 * Builds an article-reading screen. It inflates a layout and flattens the card look when the build
 * parameters turn card layout off. It then binds the feed to an ArticlesViewModel through a
 * HomeFeedAdapter and hosts an ArticlesView scrolled to the chosen article. The article field must
 * be set before the view is created; a null article pops the controller instead. A
 * HomeFeedActionHandler acts as presenter and view listener until the view is destroyed, and a 20
 * second timer started on attach is cancelled if the controller detaches first.
 */
package app.controller

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import app.articles.interstitial.ArticlesViewModel
import app.articles.parse.BookmarksFeed
import app.articles.parse.CachedFeedProvider
import app.articles.parse.FeedProvider
import app.articles.parse.AbstractFeedProvider
import app.articles.webbridge.ArticleHtmlController
import app.bookmarks.collections.HomeFeedAdapter
import app.di.AdvertisementFrameworkFactory
import app.di.AppComponent
import app.di.AppContainer
import app.di.ServiceLocatorHolder
import app.feed.ad.factory.AdViewFactory
import app.issue.layout.Article
import app.logging.LogRouter
import app.reading.article.ArticleDetailsPresenter
import app.resources.download.LanguageTranslations
import app.nav.Navigator
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ArticleDetailsViewController : BaseController() {

    /**
     * Optional feed: onCreateView falls back to FeedProvider.feed when it is null, but the
     * presenter still receives this field as it stands, null included.
     */
    @JvmField
    var feedSource: AbstractFeedProvider? = null
    @JvmField
    var articlePresenter: ArticleDetailsPresenter? = null
    @JvmField
    var pdfDocumentController: app.pageslider.filter.ImageLoader? = null
    @JvmField
    var postTranslation: LanguageTranslations.Language? = null

    /**
     * Run after every detach, once detachDisposables has been cleared.
     */
    @JvmField
    var onDetachCallback: Runnable? = null

    /**
     * Read when the view is created; onSaveInstanceState replaces it with the article currently on
     * screen, so a recreated view reopens there.
     */
    @JvmField
    var article: Article? = null
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @JvmField val analyticsTracker = AppContainer.getInstance().preferencesStore
    var viewDisposables = CompositeDisposable()
    var detachDisposables = CompositeDisposable()
    lateinit var mAdvertisementFramework: AdViewFactory
    @JvmField
    var articlesView: ArticlesView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_articleview, container, false)

        // With card layout off, the side padding views are hidden and the card is stretched to
        // full width with no vertical margins or corner radius. Every lookup is nullable, so a
        // layout lacking one of these ids simply skips that step.
        if (!AppContainer.getInstance().sessionManager.oemBuildParams.cardLayoutEnabled) {
            val leftPaddingView: View? = view.findViewById(R.id.article_card_view_padding_left)
            val rightPaddingView: View? = view.findViewById(R.id.article_card_view_padding_right)
            val articleCardView: CardView? = view.findViewById(R.id.article_card_view_wrapper)
            leftPaddingView?.visibility = View.GONE
            rightPaddingView?.visibility = View.GONE
            articleCardView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            (articleCardView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            (articleCardView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
            articleCardView?.radius = 0F
        }

        val feedProvider = feedSource ?: FeedProvider.feed
        val adapter = HomeFeedAdapter(feedProvider, null, null, null, ArticleHtmlController.ViewMode.SmartFlow)
        adapter.loadMore(0)

        // a cached feed wraps the feed that carries the collection
        val sourceFeed = if (feedProvider is CachedFeedProvider<*>) feedProvider.provider else feedProvider
        // The hashtag is the bookmark collection's name; it stays null when the feed is not a
        // BookmarksFeed, has no collection, or the collection is the read-later one.
        val explicitHashtag = (sourceFeed as? BookmarksFeed)
                ?.collection
                ?.let { if (!it.isReadLater) it.name else null }

        // This check runs after the adapter has started loading; the inflated view is returned
        // unfilled after the router is asked to pop this controller.
        if (article == null) {
            LogRouter.broadcast.log("ArticleDetailsViewController", "Trying to open null article")
            router.popCurrentController()
            return view
        }

        // inject dependencies when the app component is available
        (ServiceLocatorHolder.component as AppComponent?)?.let {
            viewModelFactory = it.viewModelFactoryProvider.get()
            mAdvertisementFramework = AdvertisementFrameworkFactory.provideFramework(it.frameworkHolder)
        }

        // Scoped to this controller's viewModelStore, so the same ArticlesViewModel is returned
        // for as long as that store lives.
        val viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(ArticlesViewModel::class.java)
        viewModel.bindSource(adapter)
        articlesView = ArticlesView(view.context, this, viewModel, mAdvertisementFramework)
        articlesView!!.setOnlineFeed(true)
        articlesView?.explicitHashtag = explicitHashtag
        view.findViewById<View>(R.id.background_view)?.setOnClickListener(FinishClickListener(this))

        articlesView?.let { view.findViewById<LinearLayout>(R.id.root_view).addView(it) }

        // Because article is a mutable field, copying it into a local gives a fixed non-null value
        // for the calls below.
        val localArticle = requireNotNull(article) { "Attempt to open null article" }

        articlePresenter = HomeFeedActionHandler(
                this,
                this,
                CurrentArticleViewGetter(this),
                ArticleToolsGetter(this),
                feedSource,
                AnimatedPagePreviewGetter(this))
        articlePresenter!!.setArticle(localArticle)
        articlesView?.onArticleSelectedListener = ArticleSelectionListener(this)
        articlesView?.listener = articlePresenter
        articlesView?.pdfDocumentController = pdfDocumentController

        // The service name is null when the article has no issue or library item, and that null is
        // passed on as is.
        val service = AppContainer.getInstance().syncManager
                .getServiceByName(
                        localArticle.issue?.libraryItem?.serviceName
                )

        articlesView?.service = service
        articlesView?.mode = ArticleHtmlController.ViewMode.TopNews
        articlesView?.postTranslation = postTranslation
        articlesView?.setArticles(localArticle)
        // Scrolls the list to the article's position in the adapter's feed source.
        val index = adapter.indexInFeedSource(localArticle)
        articlesView?.articleList?.scrollToPosition(index)

        // Content-opened tracking is logged only when the view's context resolves to an Activity.
        article?.let { currentArticle ->
            Navigator.findActivity<android.app.Activity>(view.context)?.let { analyticsTracker.logContentOpened(it, currentArticle) }
        }
        return view
    }

    override fun onDestroyView(view: View) {
        // Only view-scoped subscriptions are cleared here; the presenter is released before the
        // base class tears the view down.
        viewDisposables.clear()
        articlePresenter?.release()
        super.onDestroyView(view)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Clearing here cancels a pending read timer, so ArticleReadCounter runs only after 20
        // seconds of uninterrupted attachment.
        detachDisposables.clear()
        onDetachCallback?.run()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // If the view shows no article, the previous value of article is kept.
        articlesView?.currentArticle?.let { article = it }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes activity results to the presenter's open flow, and does nothing if any link in
        // that chain is null.
        articlePresenter?.let { presenter ->
            presenter.articleFlowHelper?.openFlow?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * While this is false, every attach starts a fresh timer; any earlier timer was already
     * cleared at detach.
     */
    @JvmField
    var timeoutScheduled = false
    override fun onAttach(view: View) {
        super.onAttach(view)

        if (!timeoutScheduled) {
            // fires once the article has stayed attached for 20 seconds
            detachDisposables.add(
                    Completable.timer(20L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .subscribe(ArticleReadCounter(this))
            )
        }
    }

}
