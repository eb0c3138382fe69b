/*
 * Pages article detail views in a RecyclerView, one page per article, each as wide as the screen.
 * Each page is a FrameLayout wrapping a details view taken from the overlay contract. Binding
 * fills that view with an article, the shared service, the view mode and the language options,
 * then reports the view and its position back to the contract. Recycling releases the details
 * view.
 */
package app.articles.interstitial

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.articles.webbridge.ArticleHtmlController
import app.issue.layout.Article
import app.resources.download.LanguageTranslations
import app.view.util.AppUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

internal class ArticlesAdapter(
    val articles: MutableList<Article> = ArrayList(),
    var isSingleMode: Boolean = false,
    var service: Service?,
    private val currentArticle: Article,
    private val mode: ArticleHtmlController.ViewMode,
    private val articlesViewContract: ArticleOverlayBase,
    private val displayOptions: LanguageTranslations.Language?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // In single mode exactly one page exists, whatever articles holds.
        return if (isSingleMode) 1 else articles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ArticleViewHolder
        // With a count of one, position is always 0 in single mode, and that page always shows
        // currentArticle.
        val tempArticle = if (isSingleMode) currentArticle else articles[position]

        val deatailsView = viewHolder.detailsView
        deatailsView.display(
            tempArticle, service, null, tempArticle.coverPage, mode, displayOptions
        )
        articlesViewContract.showAt(deatailsView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val parentFrame = FrameLayout(parent.context)
        // Using the screen width makes each page fill exactly one screen horizontally.
        parentFrame.layoutParams =
            RecyclerView.LayoutParams(
                AppUtils.getScreenSize(parent.context).x,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        parentFrame.addView(articlesViewContract.getArticleDetails())
        return ArticleViewHolder(parentFrame)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ArticleViewHolder
        viewHolder.detailsView.release()
    }

    inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val detailsView: ArticleDetailsView

        init {
            // Relies on onCreateViewHolder having added the details view as the frame's only
            // child; any other layout fails this cast.
            detailsView = (itemView as FrameLayout).getChildAt(0) as ArticleDetailsView
        }
    }

}
