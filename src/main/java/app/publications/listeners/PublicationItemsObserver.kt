/*
 * Turns a Resource holding a list of Issue into rows for the details adapter. Each issue is
 * wrapped as a publication item, and header rows are prepended according to the view model's
 * settings. Null resources are ignored.
 */
package app.publications.listeners

import androidx.lifecycle.Observer
import app.dialog.Resource
import app.catalog2.Issue
import app.hub.adapters.DetailsAdapter
import app.catalog.search.NewspaperListViewModel
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationItemsObserver<T>(
    private val view: PublicationDetailsView,
    private val settings: NewspaperListViewModel
) : Observer<Any?> {

    override fun onChanged(resource: Any?) {
        // An unchecked cast; a non-null value that is not a Resource throws ClassCastException.
        resource as Resource<T>?
        resource?.let {
            val list = view.itemsRecycler
            val detailsAdapter = list.adapter as DetailsAdapter
            val items = if (resource.value != null) {
                (resource.value as List<Issue>)
                    .map<Issue, HubItemView<*>> { HubItemView.Publication(HubItem.Newspaper(it, false)) }.toMutableList()
            } else {
                null
            }
            items?.apply {
                // Both headers are inserted at index 0. The auto-download header is added last, so
                // it sits on top: [AutoDownload, ServiceSelection, issues...].
                if (settings.isPagingEnabled()) {
                    add(0, HubItemView.ServiceSelectionHeader())
                }

                if (settings.isDownloadAllowed()) {
                    add(0, HubItemView.AutoDownloadHeader())
                }
            }

            // A null value passes null to submitList, and no headers are added.
            detailsAdapter.submitList(items)
            // The footer is shown while the resource is active.
            detailsAdapter.setShowFooter(resource.active)
        }
    }
}
