/*
 * Builds the channels dialog's list from two asynchronous sources: the catalog's newspapers
 * through CatalogViewModel, and the service's favourite publications among the passed cids through
 * CatalogCache. Loading starts in init and again on refresh. Each source's callback calls
 * updateItems, which publishes only once both sources are resolved. The result is a failure if
 * either source failed; otherwise it is a sectioned list of headers and newspapers. Nothing loads
 * unless the sync manager has a default service.
 */
package app.channels.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.catalog.CatalogCache
import app.catalog.load.CatalogViewModel
import app.catalog2.Issue
import app.channels.model.ChannelItem
import app.di.AppContainer
import app.dialog.Resource
import app.dialog.Resource.Empty
import app.dialog.Resource.Failure
import app.dialog.Resource.Pending
import app.dialog.Resource.Success
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import androidx.lifecycle.MutableLiveData

internal class ChannelsViewModel(application: Application, private val args: Bundle) : AndroidViewModel(application), ChannelsViewModelContract {

    private val items = MutableLiveData<Resource<List<ChannelItem<*>>>>()

    override fun getItems(): LiveData<Resource<List<ChannelItem<*>>>> = items

    private val catalogCache: CatalogCache = CatalogCache()

    private val catalogViewModel: CatalogViewModel = CatalogViewModel(application)

    /**
     * State of the favourites query: first taken from getCatalog's return value, then replaced by
     * its callback.
     */
    @JvmField var channelsState: Resource<List<Issue>> = Empty()

    init {
        // Marks the cids as successful, which is one of the two conditions loadChannels checks
        // before skipping a catalog load.
        val cids = args.getStringArrayList("CHANNEL_CIDS")
        if (cids != null) catalogViewModel.setCids(Success(cids))
        loadChannels()
    }

    override fun onCleared() {
        catalogViewModel.clear()
        catalogCache.clearCache()
    }

    override fun refresh() {
        catalogViewModel.refresh()
        // Only a failed favourites result is reset, both in state and cache, before reloading; a
        // successful one is kept.
        if (channelsState is Failure) {
            channelsState = Empty()
            catalogCache.clearCache()
        }
        loadChannels()
    }

    private fun loadChannels() {
        AppContainer.getInstance().syncManager.defaultService?.run {
            // Shows progress before loading; with no default service, items keep their previous
            // value.
            items.value = Pending()
            // The catalog loads unless both its newspapers and cids already succeeded; the
            // callback's argument is ignored because updateItems rereads the state.
            if (!(catalogViewModel.newspapers.isSuccess() && catalogViewModel.cids.isSuccess())) {
                catalogViewModel.load(this) { _ ->
                    updateItems(this@ChannelsViewModel)
                }
            }
            channelsState = catalogCache.getCatalog(toFilter(getContextOrEmpty())) { result ->
                channelsState = result
                updateItems(this@ChannelsViewModel)
            }
        }
    }

    fun updateItems(viewModel: ChannelsViewModel) {
        // Waits for both sources, so whichever callback finishes last publishes the list.
        if (viewModel.catalogViewModel.newspapers.isResolved() && viewModel.channelsState.isResolved()) {
            // A newspapers failure takes precedence over a channels failure.
            val failure = viewModel.catalogViewModel.newspapers as? Failure<*>
                ?: viewModel.channelsState as? Failure<*>
            if (failure != null) {
                viewModel.items.value = failure.map<List<ChannelItem<*>>>(null)
            } else {
                val channels = viewModel.channelsState.value
                val newspapers = viewModel.catalogViewModel.newspapers.value
                // A null value on either side yields an empty Success list, not a failure.
                val items = if (channels != null && newspapers != null) {
                    // Newspapers that appear among the channels are listed first under their own header
                    val newspapersFollowed = ArrayList<Issue>()
                    val newspapersNotFollowed = ArrayList<Issue>()
                    for (newspaper in newspapers) {
                        // Example: newspapers [A, B, C] with channels [B] give the following
                        // header and B, then the channels_other_sources header and A, C; each
                        // section keeps the newspapers order.
                        if (channels.firstOrNull { it.cid == newspaper.cid } != null) {
                            newspapersFollowed.add(newspaper)
                        } else {
                            newspapersNotFollowed.add(newspaper)
                        }
                    }
                    val distinctItems = mutableListOf<ChannelItem<*>>()
                    if (newspapersFollowed.isNotEmpty()) {
                        distinctItems.add((ChannelItem.HeaderItem((viewModel.getString(R.string.following)))))
                        for (newspaper in newspapersFollowed) distinctItems.add(ChannelItem.NewspaperItem(newspaper))
                    }
                    if (newspapersNotFollowed.isNotEmpty()) {
                        // With nothing followed, the remaining section gets the general sources
                        // header instead of the other-sources one.
                        val header = if (newspapersFollowed.isEmpty())
                            viewModel.getString(R.string.channels_sources)
                        else
                            viewModel.getString(R.string.channels_other_sources)
                        distinctItems.add(ChannelItem.HeaderItem(header))
                        for (newspaper in newspapersNotFollowed) distinctItems.add(ChannelItem.NewspaperItem(newspaper))
                    }
                    distinctItems
                } else listOf()
                viewModel.items.value = Success(items)
            }
        }
    }

    private fun getString(resId: Int): String = getApplication<Application>().getString(resId)

    /** The cids of the channels the dialog was opened with, or none. */
    private fun getContextOrEmpty(): List<String> = args.getStringArrayList("CHANNEL_CIDS").orEmpty()

    /** The service's followed publications among the given cids: the channels listed as followed. */
    private fun Service.toFilter(cids: List<String>): NewspaperFilter =
        NewspaperFilter(NewspaperFilter.FilterMode.Favorites).apply {
            service = this@toFilter
            cidList = cids
        }
}

private fun Resource<*>.isSuccess(): Boolean = this is Success
