/*
 * Holds the state for browsing books by genre: a search query that drives a paged book list, and a
 * genre list where each genre carries a boolean flag. Each new value of searchQuery builds a fresh
 * BookSourceFactory and paged list through switchMap. Text passed to searchGenres is debounced by
 * 300 ms before SearchQueryConsumer receives it on the main thread. loadRootGenres fetches root
 * genres, expands each one through SubGenreLoader and hands the results to GenreListConsumer. The
 * Rx subscriptions made here, and the container passed into the factory, share one
 * CompositeDisposable that is cleared in onCleared.
 */
package app.books.genres

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.books.Book
import app.books.BookGenre
import app.books.BookSourceFactory
import app.catalog.net.EmptyHolder
import app.catalog.net.JsonListParser
import app.catalog.net.ApiRequest
import app.catalog.net.ResourceConfig
import app.di.AppContainer
import app.dialog.Resource
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BookBrowseViewModel(application: Application, genreId: Int?, emptySearchEnabled: Boolean):
        AndroidViewModel(application), BookGenresViewModel {

    val navigationEvents = MutableLiveData<Resource<Void?>>()
    @JvmField val modelProvider = MutableLiveData<BookGenresViewModel>()

    @JvmField val searchQuery = MutableLiveData<String>()
    /**
     * Receives raw search text from searchGenres; a value reaches the consumer only after 300 ms
     * pass with no newer value.
     */
    private val searchSubject = PublishProcessor.create<String>()
    @JvmField val genres = MutableLiveData<MutableList<Pair<BookGenre, Boolean>>>()
    private val disposables = CompositeDisposable()
    private val licenses: LiveData<PagedList<Book>>

    /**
     * With pages of 20 and prefetch 10, the next page is requested once the user scrolls within 10
     * items of the loaded end. Placeholders give not-yet-loaded positions null items, and a max
     * size of Int.MAX_VALUE means loaded pages are never dropped.
     */
    private val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setPrefetchDistance(10)
            .setEnablePlaceholders(true)
            .setInitialLoadSizeHint(20)
            .setMaxSize(Int.MAX_VALUE)
            .build()

    init {
        // Every new query gets its own data source and paged list
        licenses = Transformations.switchMap(searchQuery) { query ->
            val bookSourceFactory = BookSourceFactory(
                query ?: "",
                genreId,
                disposables,
                application,
                navigationEvents,
                emptySearchEnabled
            )
            LivePagedListBuilder(bookSourceFactory, config).build()
        }
        // onBackpressureLatest keeps only the newest text if the debounce stage falls behind, and
        // observeOn makes the consumer run on the main thread.
        disposables.add(searchSubject
                .onBackpressureLatest()
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchQueryConsumer<Any>(this))
        )
    }

    override fun getGenreItems(): LiveData<MutableList<Pair<BookGenre, Boolean>>> {
        return genres
    }

    override fun searchGenres(query: String) {
        searchSubject.onNext(query)
    }

    override fun getNavigationEvents(): LiveData<Resource<Void?>> {
        return navigationEvents
    }

    override fun getModelProvider(): MutableLiveData<BookGenresViewModel> {
        return modelProvider
    }

    override fun onCleared() {
        // clear disposes every subscription but leaves the container usable, so the factory's
        // loads end here as well.
        disposables.clear()
    }

    fun loadRootGenres() {
        // An empty query still triggers switchMap, so a new paged list starts with the factory's
        // empty-search behaviour.
        searchQuery.value = ""
        // With no default service nothing is requested, and genres keep their current value.
        AppContainer.getInstance().syncManager.defaultService?.let { service ->
            val holder = EmptyHolder()
            disposables.add(ApiRequest(ResourceConfig.BOOK_SERVICES_URL, service, "v1/genres/roots").execute()
                .map(JsonListParser.INSTANCE as Function<JsonElement, List<BookGenre>>)
                .flatMapObservable(GenreListMapper.INSTANCE as Function<List<BookGenre>, Observable<List<BookGenre>>>)
                .flatMap(RootGenresMapper.INSTANCE as Function<List<BookGenre>, Observable<BookGenre>>)
                .concatMapEager(SubGenreLoader<Any, Any>(holder, service) as Function<BookGenre, Observable<MutableList<Pair<BookGenre, Boolean>>>>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GenreListConsumer<Any>(this))
            )
        }
    }

    override fun getLicenses(): LiveData<PagedList<Book>> {
        return licenses
    }

    override fun getDisposables(): CompositeDisposable {
        return disposables
    }
}
