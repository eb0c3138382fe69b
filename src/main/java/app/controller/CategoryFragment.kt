/*
 * Shows one feed section as a category page, with section and categoryName read from the
 * construction arguments. onCreateView inflates the newsfeed layout and attaches a listener to its
 * NativeSmartFlow. When a section is present, it initialises the flow in category mode with an
 * ArticlesViewModel, adds a CategoryView, fades it in and records a page view. viewModelFactory
 * comes from the dependency component and must be set before that initialisation reads it.
 */
package app.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.articles.interstitial.ArticlesViewModel
import app.articles.webbridge.ArticleHtmlController
import app.comments.Comment
import app.di.AppComponent
import app.di.AppContainer
import app.di.ServiceLocatorHolder
import app.issue.layout.Article
import app.reading.article.menu.ArticleSource
import app.nav.Navigator.ContextHelper.findActivity
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot

class CategoryFragment(arguments: Bundle?) : BaseController(arguments) {

    private lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Null when there are no arguments or no section entry; the flow is then left empty and no
     * page view is tracked.
     */
    private val section: HomeFeedSection? = arguments?.getParcelable("section")
    private val categoryName: String? = arguments?.getString("categoryName")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        (ServiceLocatorHolder.component as AppComponent?)?.let { token ->
            viewModelFactory = token.viewModelFactoryProvider.get()
        }
        val view = inflater.inflate(R.layout.newsfeed, container, false)
        view.findViewById<NativeSmartFlow>(R.id.webview).apply {
            setListener(object : ArticleHtmlWebViewRoot.ArticleListener() {

                override fun onArticleOpened(article: Article) {
                    showArticle(article)
                }

                override fun onModeChanged(m: ArticleHtmlController.ViewMode) {
                }

                override fun onArticleAction(article: Article, comment: Comment) {
                    showPageThumbnail(article, comment)
                }

                override fun onTextCheck(titleBar: String, z: Boolean) {
                }

                // Once loading finishes, the activity found from the view's context receives a
                // back press; nothing happens if no activity is found.
                override fun onLoaded() {
                    val activity = findActivity<android.app.Activity>(view.context)
                    activity?.onBackPressed()
                }
            })
            section?.let { section ->
                initialize(
                    ArticleHtmlController.ViewMode.Category,
                    view as ViewGroup,
                    ArticleSource(),
                    viewLifecycleOwner,
                    ViewModelProvider(
                        viewModelStore,
                        viewModelFactory
                    ).get(ArticlesViewModel::class.java),
                    router,
                )
                addView(
                    CategoryView(
                        smartFlowView = this,
                        listener = flowActions,
                        pdf = pdfDocumentController,
                        articlePreviewLayoutManager = articleDataFactory,
                        service = service,
                        section = section,
                        category = categoryName!!,
                    )
                )
                showWithFade()
                // The path appends the section name, so a section named News is tracked as
                // /category/News.
                AppContainer.getInstance().preferencesStore.trackPageView("/category/${section.name}")
            }
        }
        return view
    }
}
