/*
 * Builds and holds the state of the onboarding publications screen. It assembles a list of headers
 * and newspapers from a subscribed catalog and from configured catalog sections, tracks the issues
 * the user has favored, and exposes all of this as LiveData for the view. Construction selects the
 * Publications tab, subscribes to four bus event types on the main thread and loads the list. A
 * favorite toggle changes favoriteIds at once, then calls the server, and restores the old
 * membership and raises a retryable error if that call fails. updateActionState turns the tab,
 * list readiness and favoriteIds into an EditState, and finish reads that state to decide whether
 * saving is needed.
 */
package app.onboarding.model

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.onboarding.OnboardingManager
import app.catalog.CatalogRepository
import app.catalog.CatalogCache
import app.catalog.CatalogStateHolder
import app.catalog.PublicationSearchViewModel
import app.di.AppContainer
import app.dialog.ErrorAction
import app.dialog.ErrorEvent
import app.dialog.Resource
import app.catalog2.Issue
import app.catalog2.UpdaterRegistry
import app.subscription.events.NewspaperGroup
import app.subscription.events.NewspaperListHolder
import app.subscription.events.SectionHeader
import app.subscription.events.ServicePairEvent
import app.catalog.net.NewspaperFavoriteManager
import app.image.loader.PageImageRequest
import app.onboarding.item.ListItem
import app.onboarding.model.OnboardingViewModel.EditState
import app.onboarding.model.OnboardingViewModel.Event
import app.onboarding.model.OnboardingViewModel.OnboardingTab
import app.rx.RxBus
import app.view.util.AppUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Sort
import com.evsanor.pressreader.android.publications.model.SectionType as Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The args bundle supplies "DESTINATION_SCREEN_KEY" for reload and "MODE_KEY" for the flag passed
 * into EditState.
 */
class PublicationsViewModel(application: Application, private val args: Bundle) :
    AndroidViewModel(application),
    OnboardingViewModel {

    /**
     * A publication toggle to try again after the server refused it: the error dialog's retry runs
     * it through PublicationsSaveTask.
     */
    class SelectionTarget(
        @JvmField val viewModel: PublicationsViewModel,
        @JvmField val selected: Boolean,
        @JvmField val issue: Issue
    )

    /**
     * Set only in onCleared; the server callbacks in setSelected check it so they write no
     * LiveData after the model is cleared.
     */
    private var isDestroyed = false

    /**
     * Holds the four bus subscriptions made in init, which onCleared clears.
     */
    private val disposables = CompositeDisposable()

    private val catalogRepository = CatalogRepository()
    private val publicationsSource = CatalogCache()
    /**
     * Queries, cancellations and refreshes of the search tab go through this object, and its
     * resultState feeds listResults.
     */
    private val searchState = PublicationSearchViewModel(false, false, false, false, false, 0)
    private val interestsStore = CatalogStateHolder()

    /**
     * Written by loadContent and starts as Resource.Empty in init; updateActionState treats
     * anything that is not a result as not ready.
     */
    private val listState = MutableLiveData<Resource<List<ListItem<*>>>>()
    /**
     * Wraps each search newspaper in a NewspaperItem and passes the list to the result's own map,
     * so the search feed follows the state of searchState.resultState; the list is null when the
     * result carries no newspapers.
     */
    private val listResults: LiveData<Resource<List<ListItem<*>>>> = Transformations.map(searchState.resultState) {
        val value = it.value?.newspapers?.value?.map { paper -> ListItem.NewspaperItem(paper) }
        it.map(value)
    }

    /**
     * Emits a toggled issue and then null right away, so each change reaches current observers
     * once and is not replayed to later ones.
     */
    private val favoriteChanges = MutableLiveData<Issue?>()
    private val errorEvent = MutableLiveData<ErrorEvent?>()
    private val screenMode = MutableLiveData<OnboardingTab?>()
    private val actionState = MutableLiveData<EditState>()
    private val navigationEvent = MutableLiveData<Event?>()
    /**
     * Local favorite set, changed before the server answers; canSelect and updateActionState read
     * it.
     */
    @JvmField val favoriteIds = HashSet<Issue>()

    /**
     * These casts expose the mutable holders to the view as read-only LiveData.
     */
    override val publications = listState as LiveData<Resource<List<ListItem<*>>>>
    override val searchResults = listResults as LiveData<Resource<List<ListItem<*>>>>
    override val editState = actionState as LiveData<EditState?>
    override val selection = favoriteChanges as LiveData<Issue?>
    override val error = errorEvent as LiveData<ErrorEvent?>
    override val tab = screenMode as LiveData<OnboardingTab?>
    override val navigation = navigationEvent as LiveData<Event?>

    /**
     * The tab is set before loadContent runs, because updateActionState only leaves Idle while the
     * tab is Publications.
     */
    init {
        screenMode.value = OnboardingTab.Publications
        listState.value = Resource.Empty()

        // Each bus event is observed on the main thread, where LiveData values may be set
        // directly.
        disposables.add(
            RxBus.instance.observe(NewspaperGroup::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadOnUpdateConsumer(this))
        )

        disposables.add(
            RxBus.instance.observe(SectionHeader::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadOnIssueConsumer(this))
        )

        disposables.add(
            RxBus.instance.observe(NewspaperListHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadOnDownloadConsumer(this))
        )

        disposables.add(
            RxBus.instance.observe(ServicePairEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadOnServiceConsumer(this))
        )

        loadContent()
    }

    /**
     * Returns an empty string when the search filter has no keyword.
     */
    override fun title(): String {
        val filter = searchState.filter
        return filter.filterKeyword ?: ""
    }

    override fun search(query: String) {
        searchState.submitQuery(query)
    }

    /**
     * Completes onboarding with false, then finishes toward the stored destination, or
     * "DESTINATION_SCREEN_HOME" when the args lack one.
     */
    override fun reload() {
        OnboardingManager.instance!!.completeOnboarding(false)
        val destination = args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        finish(destination)
    }

    /**
     * The new state is the inverse of current membership in favoriteIds, so each call toggles the
     * issue. Without a default service nothing changes.
     */
    override fun setSelected(selected: Boolean, newspaper: Issue) {
        val service = AppContainer.getInstance().syncManager.defaultService ?: return
        val favored = favoriteIds.contains(newspaper)
        val changedFavored = !favored

        // The set changes before the request so the screen and action state update at once.
        if (changedFavored) {
            favoriteIds.add(newspaper)
        } else {
            favoriteIds.remove(newspaper)
        }
        updateActionState()

        // retry(3) resubscribes up to three more times before the error consumer runs.
        val favoriteManager = NewspaperFavoriteManager()
        favoriteManager.setFavorite(service, newspaper, changedFavored)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)
            .subscribe(
                object : Action {
                    override fun run() {
                        if (isDestroyed) {
                            return
                        }

                        favoriteChanges.value = newspaper
                        favoriteChanges.value = null
                    }
                },
                object : Consumer<Throwable?> {
                    // favored holds the membership from before the toggle, so the issue returns to
                    // its old state. For example, an issue that was not favored is added, removed
                    // again here, and the retry task carries selected true.
                    override fun accept(error: Throwable?) {
                        if (isDestroyed) {
                            return
                        }

                        error?.printStackTrace()

                        if (favored) {
                            favoriteIds.add(newspaper)
                        } else {
                            favoriteIds.remove(newspaper)
                        }

                        favoriteChanges.value = newspaper
                        favoriteChanges.value = null
                        updateActionState()

                        val saveTask = PublicationsSaveTask(SelectionTarget(this@PublicationsViewModel, changedFavored, newspaper));
                        errorEvent.value = ErrorEvent(
                            getString(R.string.error_dialog_title),
                            getString(R.string.error_contacting_server),
                            ErrorAction(getString(R.string.btn_retry), saveTask),
                            ErrorAction(getString(R.string.btn_cancel), null)
                        )
                        // Cleared right away so the dialog event is not delivered again to a new
                        // observer.
                        errorEvent.value = null
                    }
                }
            )
    }

    override fun canSelect(newspaper: Issue): Boolean {
        return favoriteIds.contains(newspaper)
    }

    /**
     * Acts only on the Publications tab: it drops caches and pending work, requests an updater for
     * the default service and rebuilds the list.
     */
    override fun refresh() {
        if (screenMode.value == OnboardingTab.Publications) {
            resetState()
            UpdaterRegistry.getOrCreateUpdater(AppContainer.getInstance().syncManager.defaultService, true)
            loadContent()
        }
    }

    /**
     * Setting isDestroyed first stops in-flight favorite callbacks from writing state once
     * subscriptions are gone.
     */
    override fun onCleared() {
        isDestroyed = true
        disposables.clear()

        searchState.cancelAll()
        resetState()
    }

    /**
     * Shared by refresh and onCleared, so a refresh rebuilds from empty caches.
     */
    private fun resetState() {
        publicationsSource.clearCache()
        interestsStore.release()
        catalogRepository.release()
        searchState.cancelAll()
    }

    /**
     * Acts as back handling and always returns true. From the search tab it cancels the search and
     * returns to Publications; otherwise it finishes toward "DESTINATION_SCREEN_BACK".
     */
    override fun isEditMode(): Boolean {
        if (screenMode.value == OnboardingTab.PublicationsSearch) {
            searchState.cancelSearch()
            searchState.refreshIfEmpty()

            screenMode.value = OnboardingTab.Publications
            updateActionState()
        } else {
            finish("DESTINATION_SCREEN_BACK")
        }
        return true
    }

    /**
     * Switches to the search tab, where updateActionState always yields Idle.
     */
    override fun finishEditing() {
        screenMode.value = OnboardingTab.PublicationsSearch
        updateActionState()
    }

    /**
     * The target asks for the request's width bucket at original height. Only onResourceReady
     * calls the callback, so a failed load never invokes it.
     */
    override fun exportImage(activity: Activity, params: PageImageRequest, callback: (image: Bitmap) -> Unit) {
        val request = params.loadForActivity(activity)
        val target = object : CustomTarget<Bitmap>(params.getWidthBucket(), Target.SIZE_ORIGINAL) {
            override fun onLoadCleared(placeholder: Drawable?) {
                // Ignore
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback(resource)
            }
        }
        request.into(target)
    }

    /**
     * Saving is requested only when the state is Toggled, that is, on the Publications tab with a
     * ready list and no favorites.
     */
    private fun finish(destination: String) {
        val mustSave = actionState.value is EditState.Toggled
        navigationEvent.value = Event.Finish(destination, mustSave)
        navigationEvent.value = null
    }

    /**
     * Example: Publications tab, a Success list, two favorites and MODE_KEY "MODE_EDIT_INTERESTS"
     * give Active(true); with no favorites the result is Toggled(true); any other tab, or a list
     * that is not ready, gives Idle.
     */
    fun updateActionState() {
        val mode = screenMode.value
        val listReady = AppUtils.isResult(listState.value)
        val source = args.getString("MODE_KEY")
        val onbaording = (source == "MODE_EDIT_PUBLICATIONS")
            || (source == "MODE_EDIT_INTERESTS")
        val state: EditState = when {
            mode != OnboardingTab.Publications -> EditState.Idle()
            !listReady -> EditState.Idle()
            mode == OnboardingTab.Publications && favoriteIds.isNotEmpty() -> EditState.Active(onbaording)
            else -> EditState.Toggled(onbaording)
        }

        // Writing only on change keeps observers from reacting to an equal state.
        if (state != actionState.value) {
            actionState.value = state
        }
    }

    private fun getString(resId: Int): String {
        return getApplication<Application>().resources.getString(resId)
    }

    /**
     * Builds the whole list again from caches on each call. The subscribed set collects every
     * issue already added, so a publication appears under only one header.
     */
    fun loadContent() {
        val subscribed = HashSet<Issue>()
        val contents = ArrayList<ListItem<*>>()

        val service = AppContainer.getInstance().syncManager.defaultService
        val cached = service?.let {
            val filter = AppUtils.forServices(listOf(it))
            publicationsSource.getCatalog(filter, PublicationsLoadedLambda(this))
        }
        // This catalog request is used only to learn whether the service catalog is still being
        // fetched.
        val fetching = cached is Resource.Pending

        // Subscribed publications come first under a Big header and also go into subscribed, so
        // the sections below skip them.
        var oem: Resource<List<Issue>>? = null
        if (AppContainer.getInstance().syncManager.defaultService != null) {
            val loaded = catalogRepository.loadCatalog(ReloadOnChangeLambda(this))
            oem = loaded
            val list = loaded.value ?: emptyList()
            if (list.isNotEmpty()) {
                subscribed.addAll(list)
                contents.add(ListItem.HeaderItem(getString(R.string.oem_subscribed_newspapers_header), "", ListItem.HeaderStyle.Big))
                contents.addAll(list.map { newspaper -> ListItem.NewspaperItem(newspaper) })
            }
        }
        val oemLoading = oem is Resource.Pending

        // While the subscribed catalog loads no configured section is used. In that case, or when
        // the configuration has no Categories or top sections, one default Section sorted by Order
        // takes their place.
        val sections = (if (oemLoading) {
            emptyList<Section>()
        } else {
            PubHubConfiguration.pubHubConfiguration
                .items
                .filter { item ->
                    listOf(
                        Type.Categories,
                        Type.TopMagazines,
                        Type.TopNewspapers
                    ).contains(item.type)
                }
        }).ifEmpty {
            listOf(
                Section(
                    sort = Sort.Order
                )
            )
        }

        val popular = ArrayList<ListItem<*>>()
        var sectionLoading = false
        // Sections are appended in order, and the loop stops at the first one still loading, so
        // later sections wait for it.
        for (section in sections) {
            val sortType = section.sort.toNewspaperFilterSortType()
            sectionLoading = when (section.type) {
                Type.AlphaNewspapers -> {
                    val filter = AppUtils.allNewspapersFilter()
                    filter.sort = sortType
                    filter.title = section.title ?: ""
                    filter.filterSupplements = true
                    filter.skipSupplementsSelection = true
                    appendFilteredNewspapers(popular, subscribed, filter)
                }
                // Adds one group per category in sorted order. The section's subConfig sort, when
                // present, orders newspapers inside each category. loading ends as the result of
                // the last category appended.
                Type.Categories -> {
                    interestsStore.fetchCatalog(ReloadOnResultLambda(this))
                    val categories = interestsStore.state.value
                    var loading = interestsStore.state is Resource.Pending
                    if (categories != null && categories.isNotEmpty()) {
                        val categorySort = section.sort.toNewspaperFilterSortType()
                        val categoriesSort = section.subConfig?.sort?.toNewspaperFilterSortType()
                            ?: categorySort
                        for (category in AppUtils.sortedCategories(categories, categorySort)) {
                            val filter = AppUtils.categoryFilter(category, categoriesSort)
                            filter.filterSupplements = true
                            filter.skipSupplementsSelection = true
                            loading = appendFilteredNewspapers(popular, subscribed, filter)
                            if (loading) {
                                break
                            }
                        }
                    }
                    loading
                }
                Type.TopNewspapers -> {
                    val filter = AppUtils.topNewspapersFilter(sortType)
                    filter.filterSupplements = true
                    filter.skipSupplementsSelection = true
                    appendFilteredNewspapers(popular, subscribed, filter)
                }
                Type.TopMagazines -> {
                    val filter = AppUtils.topMagazinesFilter(sortType)
                    filter.filterSupplements = true
                    filter.skipSupplementsSelection = true
                    appendFilteredNewspapers(popular, subscribed, filter)
                }
                else -> false
            }

            // Stop at the first section that is still loading
            if (sectionLoading) {
                break
            }
        }

        contents.addAll(popular)

        // Example: not fetching, with five items built, a Top header goes in at index 0 and the
        // list becomes a Success of six. With nothing built and nothing loading it is a retryable
        // Failure; otherwise it stays Pending.
        val result1: Resource<List<ListItem<*>>> = when {
            !fetching && contents.size > 0 -> {
                contents.add(0, ListItem.HeaderItem(getString(R.string.oem_onboarding_header), "", ListItem.HeaderStyle.Top))
                Resource.Success(contents)
            }
            !fetching && !oemLoading && !sectionLoading -> Resource.Failure(getString(R.string.error_contacting_server), retryable = true)
            else -> Resource.Pending()
        }

        listState.value = result1
        updateActionState()
    }

    /**
     * Example: the catalog returns A, B and C while subscribed holds B, so a header and items for
     * A and C are added and both go into subscribed. The header is Big only when it opens the
     * list, and only Featured filters get a subline.
     */
    private fun appendFilteredNewspapers(
        list: MutableList<ListItem<*>>,
        subscribed: MutableSet<Issue>,
        filter: NewspaperFilter,
        service: Service? = AppContainer.getInstance().syncManager.defaultService
    ): Boolean {
        val publications = service?.let {
            filter.service = it
            publicationsSource.getCatalog(filter, ReloadOnErrorLambda(this))
        }

        val newspapers = publications?.value ?: emptyList()
        val new = newspapers.filter { it !in subscribed }
        if (new.isNotEmpty()) {
            subscribed.addAll(new)

            val subline = when (filter.mode) {
                NewspaperFilter.FilterMode.Featured -> getString(R.string.oem_recommended_newspaper_header)
                else -> ""
            }

            val style = if (list.isEmpty()) ListItem.HeaderStyle.Big else ListItem.HeaderStyle.Normal
            list.add(ListItem.HeaderItem(filter.title, subline, style))
            list.addAll(new.map { newspaper -> ListItem.NewspaperItem(newspaper) })
        }
        // Returns whether the catalog is still pending; with no service this is false and nothing
        // is added.
        return publications is Resource.Pending<*>
    }
}
