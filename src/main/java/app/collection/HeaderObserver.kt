package app.collection

import androidx.lifecycle.Observer
import app.articles.parse.BookmarksFeed
import app.di.AppContainer
import app.dialog.Resource
import app.view.util.AppUtils

/**
 * Follows the collection owner's profile id: the status view shows its loading state (its retry
 * button reloads it), and once the id is known the collection's feed and adapter are set up.
 */
class HeaderObserver(val controller: CollectionViewController) : Observer<Resource<String>> {
    override fun onChanged(resource: Resource<String>) {
        controller.loadingStatusView?.let { AppUtils.bindLoadingStatus(resource, it) }
        val profileId = (resource as? Resource.Success<String>)?.value ?: return
        val recyclerView = controller.recyclerView ?: return
        val service = AppContainer.getInstance().syncManager.defaultService
        val presenter = BookmarksFeed(service, profileId, controller.model.getSelectedCollection(), false, false)
        controller.presenter = presenter
        val adapter = CollectionViewController.CollectionAdapter(false, recyclerView.context, controller, presenter)
        controller.adapter = adapter
        recyclerView.adapter = adapter
        controller.toolbar?.let { recyclerView.addOnScrollListener(CollectionViewController.BackToTopListener(it)) }
    }
}
