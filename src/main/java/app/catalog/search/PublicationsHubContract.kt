package app.catalog.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evsanor.pressreader.android.publications.model.HubItemView

import app.books.genres.BookGenresViewModel
import app.catalog.hub.HubViewModelContract.HubEvent
import app.dialog.Resource
import app.gallery.BaseReaderActivity

/**
 * The publications hub's state as PublicationsHubViewModel overrides it: the ordered sections,
 * refreshing flag, title and section id, the books details model, and featured document handling.
 */
interface PublicationsHubContract : FilterSource {
    val detailsModel: BookGenresViewModel

    val isRefreshing: LiveData<Boolean>

    /**
     * A pull-to-refresh of the services and documents.
     */
    fun scrollToTop()

    val scrollToTopEvent: MutableLiveData<Boolean>

    val sectionId: String?

    val event: MutableLiveData<HubEvent>

    fun clearState()

    val refreshFlag: LiveData<Boolean>

    val title: String?

    fun openDocument(documentId: Int, activity: BaseReaderActivity)

    fun onFeaturedDocumentClick(documentId: Int, listPosition: String, activity: BaseReaderActivity)

    val sections: LiveData<Resource<List<HubItemView<*>>>>

    val hasNext: MutableLiveData<Boolean>

    val shouldRequestPermissionForGiftBanner: MutableLiveData<Boolean>

    fun onRetry()
}
