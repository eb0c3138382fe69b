/*
 * Adapts a PublicationsHomeFeedView plus an IssueListCallbacks to ArticleActionListener.
 * setReminder builds a filter from the sync manager's default service, restricts it to the cids of
 * the feed adapter's interests, and pushes a filter controller onto the router found from the feed
 * view's context. All other callbacks leave the feed view untouched.
 */
package app.ui.misc

import android.view.View
import app.comments.Comment
import app.comments.IssuePages
import app.di.AppContainer
import app.feed.item.model.SectionHeaderItem
import app.feed.listeners.ArticleActionListener
import app.feed.listeners.IssueListCallbacks
import app.catalog2.Category
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.nav.Navigator
import app.opinion.ui.Opinion
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.PublicationsHomeFeedView
import java.util.Date

/**
 * Forwards every ArticleActionListener callback to delegate unchanged, except openArticle, which does
 * nothing, and setReminder, which is handled here through feedView.
 */
class HomeFeedDelegate(val feedView: PublicationsHomeFeedView, val delegate: IssueListCallbacks) : ArticleActionListener {
    /**
     * Each override down to onUserClick passes its arguments through unchanged, so changes to
     * those behaviours belong in the IssueListCallbacks implementation.
     */
    override fun showArticleCaption(article: Article?, captionUrl: String?) {
        delegate.showArticleCaption(article, captionUrl)
    }

    override fun hideLoading() {
        delegate.hideLoading()
    }

    override fun showEmptyState() {
        delegate.showEmptyState()
    }

    override fun showMenu(pages: IssuePages?, anchor: View?) {
        delegate.showMenu(pages, anchor)
    }

    override fun setEditMode(enabled: Boolean) {
        delegate.setEditMode(enabled)
    }

    override fun openIssue(category: Category) {
        delegate.openIssue(category)
    }

    override fun showOptionsMenu(info: Article?, anchor: View?) {
        delegate.showOptionsMenu(info, anchor)
    }

    override fun markArticle(info: Article?, point: PageInfo?) {
        delegate.markArticle(info, point)
    }

    override fun removeArticle(info: Article?) {
        delegate.removeArticle(info)
    }

    override fun refreshIssues() {
        delegate.refreshIssues()
    }

    override fun updateNewspaper(newspaper: NewspaperInfo?, fetch: Boolean) {
        delegate.updateNewspaper(newspaper, fetch)
    }

    override fun showNotice(message: Opinion?) {
        delegate.showNotice(message)
    }

    override fun dismissDialog() {
        delegate.dismissDialog()
    }

    override fun showContextMenu(article: Article?, anchor: View?) {
        delegate.showContextMenu(article, anchor)
    }

    override fun showSection(section: HomeFeedSection?) {
        delegate.showSection(section)
    }

    override fun toggleFavorite(info: Article?) {
        delegate.toggleFavorite(info)
    }

    override fun openUrl(link: String?) {
        delegate.openUrl(link)
    }

    override fun showMessage(message: String?) {
        delegate.showMessage(message)
    }

    override fun reload() {
        delegate.reload()
    }

    override fun takePhoto() {
        delegate.takePhoto()
    }

    override fun pickPhotoFromGallery() {
        delegate.pickPhotoFromGallery()
    }

    override fun showCollectionPicker(title: String?, collections: MutableList<Collection>?, currentCollection: Collection?) {
        delegate.showCollectionPicker(title, collections, currentCollection)
    }

    override fun setLastArticleDisplayed(adapter: FlowBlockListView?, article: Article?) {
        delegate.setLastArticleDisplayed(adapter, article)
    }

    override fun showArticleDetails(article: Article?, comment: Comment?) {
        delegate.showArticleDetails(article, comment)
    }

    override fun close() {
        delegate.close()
    }

    override fun onUserClick(profileId: String?) {
        delegate.onUserClick(profileId)
    }

    /**
     * Calls that arrive here are dropped; delegate never sees them, so any handling must be added
     * here.
     */
    override fun openArticle(type: SectionHeaderItem.SectionType, view: View) {
        // nothing to do
    }

    /**
     * Ends silently with nothing shown in three cases: there is no default service, the interest
     * list is empty, or no router is found for the feed view's context.
     */
    override fun setReminder(type: SectionHeaderItem.SectionType, view: View, logoUrl: String?, cid: String?, date: Date?) {
        val service = AppContainer.getInstance().getSyncManager().getDefaultService()

        if (service != null) {
            // The cast throws ClassCastException unless feedView was given a HubFlowAdapter.
            val adpater = feedView.flowAdapter as HubFlowAdapter
            val interests = adpater.interests
            val filter = adpater.createFilter(service)
            // The filter's cid list is replaced outright by the interests' cids, kept in interest
            // order with duplicates retained.
            val cids = interests.map { it.cid }
            filter.cidList = cids
            // Tests the list just assigned, so an adapter with no interests opens nothing.
            if (!filter.cidList.isEmpty()) {
                val nav = AppContainer.getInstance().getHostConfig()
                val dialogRouter = Navigator.ContextHelper.findRouter(feedView.context)
                // The controller is created before the router check, so it is discarded when no
                // router is found.
                val controller = nav.viewControllerFactory
                    .createFilterFragment(filter)
                // RETAIN_DETACH keeps the controller's view when it is detached, for example while
                // another controller sits above it, instead of destroying it.
                controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
                if (dialogRouter != null) {
                    dialogRouter.pushController(RouterTransaction.with(controller))
                }
            }
        }
    }

}
