/*
 * A RecyclerView that also acts as the article action listener for a feed of online stories. Only
 * four callbacks have bodies. They go through the app container's host config to open an article,
 * push the issues page or push a collection view, each with the activity's observed state. After
 * an options-menu update, the companion helper rebinds or invalidates that article's row through
 * the adapter field.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Category
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.comments.Comment
import app.comments.IssuePages
import app.channel.holder.ArticleViewHolder
import app.feed.listeners.ArticleActionListener
import app.feed.item.model.SectionHeaderItem
import app.articles.parse.BookmarksFeed
import app.hub.adapters.CollectionArticlesAdapter
import app.nav.ResultHandler
import app.opinion.ui.Opinion
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import app.di.AppContainer
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * The activity must be both a ResultHandler and a Context, because it is cast to Context for the
 * superclass.
 */
class OnlineStoriesView(val activity: ResultHandler, cid: String) :
        RecyclerView(activity as Context),
        ArticleActionListener {

    @JvmField var articleState: BookmarksFeed? = null
    /**
     * Read by markArticle and refreshArticle. When it is null, loading more and row refreshes do
     * nothing.
     */
    @JvmField var adapter: CollectionArticlesAdapter? = null
    private val collectionCid: String = cid
    @JvmField
    val latestCollection = Collection().apply {
        id = "latest-news"
    }

    init {
        clipToPadding = false
    }

    override fun setEditMode(onlyAddInterests: Boolean) {

    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {

    }

    override fun setReminder(type: SectionHeaderItem.SectionType, view: View, cid: String?, title: String?, latestIssueDate: Date?) {

    }

    override fun openIssue(category: Category?) {

    }

    override fun hideLoading() {

    }

    override fun showContextMenu(mArticle: Article?, anchor: View?) {

    }

    override fun showSection(section: HomeFeedSection?) {

    }

    override fun updateNewspaper(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {

    }

    /**
     * An authorized default sync service with a non-null article updates that article and
     * refreshes its row. A null article does nothing. A missing or unauthorized service pushes the
     * issues page instead.
     */
    override fun showOptionsMenu(article: Article?, anchor: View?) {
        val service = AppContainer.getInstance().syncManager.defaultService
        if (service != null && AppUtils.isAuthorized(service)) {
            if (article != null) {
                AppUtils.updateArticle(
                        service,
                        article
                ) {
                    // The lambda given to updateArticle also refreshes the row. Completion and
                    // error refresh it as well, and an error adds a short network error toast.
                    refreshArticle(this, article)
                }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            refreshArticle(this, article)
                        }, Consumer { error: Throwable? ->
                            refreshArticle(this, article)
                            Toast.makeText(
                                    context,
                                    R.string.error_network_error,
                                    Toast.LENGTH_SHORT
                            ).show()
                        })
            }

        } else {
            AppContainer.getInstance().hostConfig.pushIssuesPage(
                    activity.observeState(),
                    false,
                    false,
                    null
            )
        }
    }

    override fun toggleFavorite(article: Article?) {

    }

    /**
     * Opens the article through the host config with the shared article state. The runnable, when
     * run, asks the adapter to load more with NO_FLAG.
     */
    override fun markArticle(article: Article?, topImage: PageInfo?) {
        AppContainer.getInstance().hostConfig.openArticleWithCallbacks(
                activity.observeState(),
                article,
                topImage,
                articleState,
                null,
                null,
                Runnable { adapter?.loadMore(NO_FLAG) })
    }

    override fun showArticleCaption(article: Article?, postId: String?) {

    }

    override fun showNotice(opinion: Opinion?) {

    }

    /**
     * Dismissing pushes the issues page, the same call as the unauthorized branch of
     * showOptionsMenu.
     */
    override fun dismissDialog() {
        AppContainer.getInstance().hostConfig.pushIssuesPage(
                activity.observeState(),
                false,
                false,
                null
        )
    }

    override fun removeArticle(article: Article?) {

    }

    override fun showArticleDetails(article: Article?, comment: Comment?) {

    }

    override fun openUrl(opinionTrend: String?) {

    }

    override fun onUserClick(profileName: String?) {

    }

    /**
     * Only RSS section headers act. They push a controller view with the collection cid in the
     * bundle under COLLECTIONS_CID, and other types are ignored.
     */
    override fun openArticle(type: SectionHeaderItem.SectionType, view: View) {
        when (type) {
            SectionHeaderItem.SectionType.RSS -> {
                val bundle = Bundle().apply {
                    putString("COLLECTIONS_CID", collectionCid)
                }

                AppContainer.getInstance().hostConfig.pushViewWithController(
                        view,
                        activity.observeState(),
                        bundle,
                        51001
                )
            }
            else -> {
            }
        }
    }

    override fun reload() {

    }

    override fun refreshIssues() {

    }

    override fun close() {

    }

    override fun showEmptyState() {

    }

    override fun showCollectionPicker(profile: String?, collections: MutableList<Collection>?, collection: Collection?) {

    }

    override fun showMenu(pageSet: IssuePages?, anchor: View?) {

    }

    override fun pickPhotoFromGallery() {

    }

    override fun takePhoto() {

    }

    override fun showMessage(message: String?) {

    }

    companion object {
        private const val NO_FLAG = 0

        /**
         * The adapter reports the article's position, and only positions from 1 to itemCount minus
         * 1 are touched. An attached ArticleViewHolder is rebound in place. Otherwise, including a
         * null holder for an off-screen row, notifyItemChanged lets the RecyclerView rebind it
         * later. For example, with 10 items, index 4 is refreshed and index 10 is skipped.
         */
        private fun refreshArticle(view: OnlineStoriesView, article: Article?) {
            if (article == null) return
            view.adapter?.also { adapter ->
                val index = adapter.indexOfArticle(article)
                if (index > 0 && index < adapter.itemCount) {
                    val viewHolder = view.findViewHolderForAdapterPosition(index)
                    if (viewHolder is ArticleViewHolder<*>) {
                        adapter.onBindViewHolder(viewHolder, index)
                    } else {
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }
}
