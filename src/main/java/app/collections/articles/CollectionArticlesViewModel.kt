/*
 * Holds the state of a collection's article screen, built from a collection, a profile id and a
 * CID in its argument bundle. It exposes three LiveData streams (articles, profile id and titles),
 * and each starts at Resource.Empty. On construction it starts the filtered newspaper query for
 * the CID. It then either publishes the given profile id at once or asks the default service for
 * the publication owner. Results return on the main thread through consumer objects that receive
 * this view model, and every subscription is held in one CompositeDisposable that onCleared
 * disposes.
 */
package app.collections.articles

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.net.PublicationRequestsKt.getPublicationOwner
import app.catalog.newspapers.db.NewspaperQuery
import app.catalog2.Issue
import app.comments.CollectionList
import app.di.AppContainer
import app.dialog.Resource
import app.view.util.AppUtils
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class CollectionArticlesViewModel(
    application: Application,
    private val arguments: Bundle
) : AndroidViewModel(application), CollectionsState {

    @JvmField val disposables = CompositeDisposable()
    private val serviceProvider: NewspaperQuery by lazy { AppContainer.getInstance().libraryRepository }
    /**
     * Falls back to a collection with id "latest-news" when the argument is missing, so collection
     * is never null.
     */
    @JvmField val collection = arguments.getParcelable<Collection>("COLLECTION") ?: Collection().apply { id = "latest-news" }
    private val profileId = arguments.getString("COLLECTION_PROFILE_ID")

    private val cid = arguments.getString("CID")

    override fun getCid(): String? = cid

    @JvmField val articlesState = MutableLiveData<Resource<Issue>>()
    @JvmField val profileState = MutableLiveData<Resource<String>>()
    @JvmField val titlesState = MutableLiveData<Resource<CollectionList>>()

    init {
        // Every state is set to Empty before any request, so the Empty guard in loadTitles sees a
        // known start value.
        articlesState.value = Resource.Empty()
        profileState.value = Resource.Empty()
        titlesState.value = Resource.Empty()

        fetchArticles()

        // A non-empty profile id from the arguments wins and no owner request is made; with
        // neither it nor a CID, profileState stays Empty.
        if (!profileId.isNullOrEmpty()) {
            profileState.value = Resource.Success(profileId)
        } else if (cid != null) {
            loadTitles()
        }
    }

    private fun fetchArticles() {
        // The query is skipped when isLoading() is true (the single-title mode flag) or there is
        // no CID, leaving articlesState at Empty.
        if (!isLoading() && cid != null) {
            articlesState.value = Resource.Pending()

            val filter = AppUtils.createNewspaperFilter().apply {
                this.cid = this@CollectionArticlesViewModel.cid
            }

            // Only the observer side is moved to the main thread here; items go to
            // FirstProfileConsumer and errors to SubscriptionErrorConsumer.
            disposables += serviceProvider.observeFiltered(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FirstProfileConsumer(this), SubscriptionErrorConsumer(this))
        }
    }

    override fun observeCollections(): LiveData<Resource<CollectionList>> = titlesState

    override fun getSelectedCollection() = collection

    override fun onCleared() {
        disposables.dispose()
    }

    fun loadTitles() {
        val coreService = AppContainer.getInstance().syncManager.defaultService
        // Acts only with a default service and from Empty, so a lookup that is pending or done is
        // not started twice; otherwise the call does nothing.
        if (coreService != null && profileState.value is Resource.Empty) {
            profileState.value = Resource.Pending()

            // A null CID is passed as an empty string.
            disposables += getPublicationOwner(coreService, cid ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileIdConsumer(this, coreService), ProfileErrorConsumer(this))
        }
    }

    override fun reload() {
        // Resetting to Empty first is what lets loadTitles pass its guard again after a success or
        // a failure.
        profileState.value = Resource.Empty()
        loadTitles()
    }

    override fun observeProfileId(): LiveData<Resource<String>> = profileState

    override fun observeSubscription(): LiveData<Resource<Issue>> = articlesState

    override fun isLoading() = AppContainer.getInstance().sessionManager.oemBuildParams.singleTitleMode
}
