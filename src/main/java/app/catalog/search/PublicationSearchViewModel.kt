/*
 * Adapts a publication search repository for the search screen. It reads a NewspaperFilter from
 * the arguments bundle and exposes the repository's result state as LiveData of SearchResult, with
 * each newspaper wrapped as a hub item. It repeats the keyword search after a NewspaperListHolder
 * bus event or after a background RegionConfigAction finishes. onCleared ends both subscriptions
 * and cancels repository work.
 */
package app.catalog.search

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.dialog.Resource
import app.di.AppContainer
import app.rx.RxBus
import app.subscription.events.NewspaperListHolder
import app.view.util.AppUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * View model binding the live publication search repository to the search screen.
 */
class PublicationSearchViewModel(
    application: Application,
    val args: Bundle,
    private val searchRepository: app.catalog.PublicationSearchViewModel,
    private val isPresentingIssueAsExemplar: Boolean,
    private val isNonContextualSearchEnabled: Boolean
) : AndroidViewModel(application), SearchFilterState {

    companion object {
        const val pageOffset = 0
    }

    /**
     * The bundle must hold a Parcelable under "filter"; otherwise the !! throws during
     * construction.
     */
    private val filter: NewspaperFilter = args.getParcelable("filter")!!
    /**
     * Titles-only mode needs the bundle flag and no issue-as-exemplar presentation; when true,
     * mapped items get thumbnails and list view turned off.
     */
    val onlyTitles: Boolean =
        args.getBoolean("onlyTitles", false) && !isPresentingIssueAsExemplar

    private val disposables = CompositeDisposable()
    /**
     * Public field so Java callers can set it directly; getQuery reports its current value.
     */
    @JvmField var query: String = ""
    private lateinit var searchResult: LiveData<Resource<SearchResult>>

    init {
        searchRepository.setFilter(getFilter())
        if (AppContainer.getInstance().billingClient.hasSelectedReachable()) {
            // When billing reports a selected reachable item, the first favorite service is used;
            // first() throws if that collection is empty.
            getFilter().service = AppContainer.getInstance().syncManager.favoriteServices.first()
        }


        // Each NewspaperListHolder event switches the filter to the default service and
        // re-searches a non-empty keyword; with no default service nothing happens.
        disposables.add(
            RxBus.instance
                .observe(NewspaperListHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AppContainer.getInstance().syncManager.defaultService?.let { service ->
                        getFilter().service = service
                        getFilter().filterKeyword?.let {
                            if (it.isNotEmpty()) {
                                searchRepository.searchPublications(it)
                            }
                        }
                    }
                }
        )

        // A null payload maps to null, and a payload without newspapers yields an empty item list
        // rather than null.
        searchResult = searchRepository.resultState.map {
            it.map(it.value?.let {
                SearchResult(
                    it.filter,
                    it.newspapers.value?.map {
                        HubItemView.Publication(
                            HubItem.Newspaper(
                                it,
                                isPageThumbnailEnabled = !onlyTitles,
                                isListEnabled = !onlyTitles
                            )
                        )
                    } ?: emptyList(),
                    it.countries,
                    it.categories,
                    it.languages,
                    it.regions,
                    it.customCategories
                )
            })

        }

        // RegionConfigAction runs on the io scheduler; after it completes, the keyword search runs
        // on the main thread.
        disposables.add(
            Completable.fromAction(RegionConfigAction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    getFilter().filterKeyword?.let {
                        if (it.isNotEmpty()) searchRepository.searchPublications(it)
                    }
                }
        )
    }

    override fun onCleared() {
        disposables.dispose()
        searchRepository.cancelAll()
    }

    override fun getQuery() = query

    override fun getResults() = searchResult

    /**
     * Returns the repository filter's keyword, or "" when it is null.
     */
    override fun getLanguage() = searchRepository.filter.filterKeyword ?: ""

    override fun setLanguage(text: String) {
        searchRepository.submitQuery(text)
    }

    /**
     * For example, with non-contextual search on and a bundled path containing "books", the
     * returned filter has path "books" and the bundled keyword.
     */
    override fun getFilter() = if (isNonContextualSearchEnabled) {
        AppUtils.createFilter().apply {
            if (filter.path.contains("books")) {
                path = "books"
            }
            filterKeyword = filter.filterKeyword
        }
    } else filter
}
