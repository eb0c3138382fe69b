/*
 * Backs the collections popup with a list of collections and an issue, both exposed as LiveData
 * that start at Empty. On construction it may start a filtered newspaper query for the CID. It
 * uses collections passed in the arguments when a profile id comes with them, and fetches them
 * from the default service otherwise. The request depends on the CID: with no CID it loads
 * temporary collections for the publisher channel, and with a CID it loads the publication
 * channel. Results reach consumer objects that receive this view model, and the subscriptions are
 * added to one CompositeDisposable.
 */
package app.collections.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.net.PublicationRequestsKt.getPublicationChannel
import app.catalog.newspapers.db.NewspaperQuery
import app.catalog2.Issue
import app.comments.CollectionList
import app.di.AppContainer
import app.dialog.Resource
import app.view.util.AppUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class CollectionsViewModel(
        application: Application,
        private val arguments: Bundle
) : AndroidViewModel(application), FeedSource {

    private val disposables = CompositeDisposable()
    private val serviceProvider: NewspaperQuery by lazy { AppContainer.getInstance().libraryRepository }

    /**
     * Read under "COLLECTIONS_CID", a different key from the one the articles view model uses.
     */
    private val cid = arguments.getString("COLLECTIONS_CID")

    override fun getCid(): String? = cid

    @JvmField val articlesState = MutableLiveData<Resource<Issue>>()
    @JvmField val collectionsState = MutableLiveData<Resource<CollectionList>>()

    init {
        collectionsState.value = Resource.Empty()
        articlesState.value = Resource.Empty()

        // The query runs only when hasMore() (the single-title mode flag) is false and a CID
        // exists; otherwise articlesState stays Empty.
        if (!hasMore() && cid != null) {
            articlesState.value = Resource.Pending()

            val filter = AppUtils.createNewspaperFilter().apply {
                this.cid = this@CollectionsViewModel.cid
            }

            disposables += serviceProvider.observeFiltered(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FirstLabelConsumer(this), FirstLabelErrorConsumer(this))
        }

        val profileId = arguments.getString("COLLECTIONS_PROFILE_ID")
        val collections = arguments.getParcelableArrayList<Collection>("COLLECTIONS")

        // Both arguments are needed. Given both, the list is published as Success at once,
        // filtered by the profile id, and no request is made; if either is missing,
        // fetchCollections runs.
        if (profileId != null && collections != null) {
            collectionsState.value = Resource.Success(CollectionList(collections).also {
                it.filter = profileId
            })
        } else {
            fetchCollections()
        }
    }

    fun createTitlesRequest(coreService: Service?, cid: String?): Single<CollectionList> {
        val request = when (cid) {
            // With no CID, temporary collections are mapped by LabelCollectionMapper, which
            // receives this view model and so can call getArgs, and are wrapped in a list filtered
            // by the publisher channel; getSettings() returns the same oemBuildParams read below.
            null -> AppContainer.getInstance().collectionsRepository.getTemporaryCollections(coreService, getSettings().publisherChannel, 3600000L, true)
                .map(LabelCollectionMapper(this))
                .map { items ->
                    CollectionList(items).also {
                        it.filter = AppContainer.getInstance().sessionManager.oemBuildParams.publisherChannel
                    }
                }
            else -> getPublicationChannel(coreService, cid)
        }
        // Both branches are subscribed on the io scheduler and observed on the main thread, so the
        // consumers can set LiveData values directly.
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchCollections() {
        val coreService = AppContainer.getInstance().syncManager.defaultService
        // Runs only with a default service and from Empty, so a pending or loaded list is not
        // fetched again; without a service nothing happens.
        if (coreService != null && collectionsState.value is Resource.Empty) {
            collectionsState.value = Resource.Pending()

            disposables += createTitlesRequest(coreService, cid)
                    .subscribe(PageLoadedConsumer(this), PageErrorConsumer(this))
        }
    }

    /**
     * The arguments LabelCollectionMapper reads: the id of the collection shown now, taken from
     * the "COLLECTION" argument as the collection articles screen takes it ("" when there is none).
     */
    class Args(@JvmField val collectionId: String)

    fun getArgs() = Args(arguments.getParcelable<Collection>("COLLECTION")?.id ?: "")

    fun getSettings() = AppContainer.getInstance().sessionManager.oemBuildParams

    override fun refresh() {
        // Only a Failure is reset; in Pending or Success the following fetchCollections call does
        // nothing, so a refresh never restarts a running or finished load.
        if (collectionsState.value is Resource.Failure) {
            collectionsState.value = Resource.Empty()
        }
        fetchCollections()
    }

    override fun pageResult(): LiveData<Resource<CollectionList>> = collectionsState

    override fun labelsResult(): LiveData<Resource<Issue>> = articlesState

    override fun hasMore() = AppContainer.getInstance().sessionManager.oemBuildParams.singleTitleMode
}
