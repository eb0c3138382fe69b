/*
 * Shows articles similar to a given article in a native article view. onCreateView starts the view
 * in Similar mode, loads articles similar to article and records a "/similar-articles" page view.
 * Listener sends opened articles and article actions back into the same view and presses back on
 * the hosting activity once loading finishes. article is lateinit, so it must be assigned before
 * the view is created.
 */
package app.controller

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.evsanor.elpaisandroid.R
import app.di.AppComponent
import app.di.AppContainer
import app.di.ServiceLocatorHolder
import app.issue.layout.Article
import app.nav.Navigator
import app.reading.article.menu.ArticleSource
import app.comments.Comment
import app.articles.interstitial.ArticlesViewModel
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot
import app.articles.webbridge.ArticleHtmlController

class SimilarArticlesFragment : BaseController() {
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var article: Article
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val component = ServiceLocatorHolder.component
        if (component != null) {
            viewModelFactory = (component as AppComponent).viewModelFactoryProvider.get()
        }
        val rootView: View = inflater.inflate(R.layout.newsfeed, container, false)
        // The typed lookup requires the layout's webview view to be a NativeSmartFlow.
        val webContainer: NativeSmartFlow = rootView.findViewById(R.id.webview)
        webContainer.setListener(Listener(rootView, webContainer, this))
        // The root view is passed in as a ViewGroup, and the source is an ArticleSource with no
        // arguments.
        webContainer.initialize(ArticleHtmlController.ViewMode.Similar, rootView as ViewGroup, ArticleSource(), viewLifecycleOwner, ViewModelProvider(viewModelStore, viewModelFactory).get(ArticlesViewModel::class.java), getRouter())
        webContainer.showSimilarArticles(article)
        AppContainer.getInstance().preferencesStore.trackPageView("/similar-articles")
        return rootView
    }

    internal class Listener(private val view: View, private val flow: NativeSmartFlow, fragment: SimilarArticlesFragment) : ArticleHtmlWebViewRoot.ArticleListener() {
        /**
         * An article action with a comment shows the page thumbnail for that article in the same
         * flow.
         */
        override fun onArticleAction(article: Article, comment: Comment) {
            flow.showPageThumbnail(article, comment)
        }

        override fun onModeChanged(viewMode: ArticleHtmlController.ViewMode) {}
        override fun onArticleOpened(article: Article) {
            flow.showArticle(article)
        }

        override fun onTextCheck(titleBar: String, isAvailible: Boolean) {}
        /**
         * The hosting activity is found from the view's context, and if no activity is found
         * nothing happens.
         */
        override fun onLoaded() {
            val activity: Activity? = Navigator.findActivity(view.getContext())
            activity?.onBackPressed()
        }
    }
}
