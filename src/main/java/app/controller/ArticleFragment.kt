/*
 * Shows one article on a detail screen. onCreateView inflates the layout, optionally flattens the
 * card styling and adds an ArticleDetailsView with its toolbars. onAttach then builds an
 * ArticleDetailsPresenter around that view and asks it to show article with articleViewState, so
 * both properties must be set before attachment. onDestroyView releases the view and drops the
 * presenter, and activity results are forwarded into the presenter's open flow.
 */
package app.controller

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import app.di.AppContainer
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.logging.LogRouter
import app.reading.article.ArticleDetailsPresenter
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class ArticleFragment() : BaseController() {
    var articleViewState: PageInfo? = null
    private lateinit var articleDetailsView: ArticleDetailsView
    var article: Article? = null
    /**
     * Non-null only between an onAttach that had an article and the next onDestroyView. Every use
     * is a safe call, so taps and results outside that window do nothing.
     */
    private var articlePresenter: ArticleDetailsPresenter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the presenter or any link in this chain is null, the result is dropped.
        articlePresenter?.articleFlowHelper?.openFlow?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onAttach(view: View) {
        if (article != null) {
            // The view suppliers are lambdas, so the lateinit details view, the tools block and
            // the page preview are looked up whenever the presenter asks, not captured here.
            articlePresenter = object : ArticleDetailsPresenter(
                this@ArticleFragment,
                { articleDetailsView },
                { view.findViewById<ArticleToolsBlock>(R.id.article_tools_block) },
                null,
                { view.findViewById<AnimatedPagePreview>(R.id.page_preview) }) {
                fun openArticle(article: Article) {
                    pageController.openArticle(dialogRouter, article)
                }

                fun openFeedSection(section: HomeFeedSection) {
                    pageController.openFeedSection(dialogRouter, section)
                }

                fun openArticleController(article: Article) {
                    pageController.openArticleController(dialogRouter, article)
                }

            }
            // article was checked non-null just above; a null articleViewState is passed on
            // unchanged.
            articlePresenter?.showArticle(article!!, articleViewState)
        } else {
            LogRouter.broadcast.warn(
                "ArticleDetailsViewController",
                "Trying to open null article"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.article_view, container, false)
        val isCardLayoutEnabled = AppContainer.getInstance().sessionManager.oemBuildParams.cardLayoutEnabled
        // Without card layout, the side padding views are hidden and the wrapper fills the width
        // with no top or bottom margin and square corners. Each lookup is null-safe, so a layout
        // missing any of these views is left as it is.
        if (!isCardLayoutEnabled) {
            val articleCardViewPasingLeft =
                view.findViewById<View>(R.id.article_card_view_padding_left)
            val articleCardViewPasingRight =
                view.findViewById<View>(R.id.article_card_view_padding_right)
            val articleCardViewWrapper =
                view.findViewById<CardView>(R.id.article_card_view_wrapper)
            articleCardViewPasingLeft?.visibility = View.GONE
            articleCardViewPasingRight?.visibility = View.GONE
            articleCardViewWrapper?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            (articleCardViewWrapper?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            (articleCardViewWrapper?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                0
            articleCardViewWrapper?.radius = 0f
        }
        articleDetailsView = ArticleDetailsView(
            container.context,
            null,
            view.findViewById<Toolbar>(R.id.toolbar),
            view.findViewById<View>(R.id.bottom_toolbar),
            this@ArticleFragment
        )
        view.findViewById<FrameLayout>(R.id.root_frame_view).addView(articleDetailsView)
        // Coordinator setup is posted so it runs on a later UI-thread pass, after the view has
        // been added to root_frame_view above.
        articleDetailsView.post {
            articleDetailsView.setupCoordinator(
                view.findViewById<Toolbar>(R.id.toolbar)
            )
        }
        val backgroundView = view.findViewById<View>(R.id.background_view)
        // Tapping the area behind the article closes this screen.
        backgroundView?.setOnClickListener {
            finish()
        }
        val pagePreviewView = view.findViewById<AnimatedPagePreview>(R.id.page_preview)
        pagePreviewView?.setOnClickListener {
            articlePresenter?.openNewspaper(article)
        }
        return view
    }

    override fun onDestroyView(view: View) {
        // Releases the view and presenter made in onCreateView and onAttach, then clears the
        // presenter before the base teardown.
        articleDetailsView.release()
        articlePresenter?.release()
        articlePresenter = null
        super.onDestroyView(view)
    }
}
