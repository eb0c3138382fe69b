package app.catalog.search

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import app.catalog.model.Interest
import app.catalog.net.SortOrder
import app.catalog.search2.PublicationSearch
import app.catalog2.SearchItem
import app.dialog.Resource
import app.hub.adapters.SearchPagerAdapter

/**
 * The search screen's state as SearchViewModel overrides it: articles, publications and interests
 * results, query text, recent and trending searches, sort orders, tabs and saved list states.
 */
interface SearchViewModelContract {
    val homeFeedSection: MutableLiveData<HomeFeedSection>

    val query: String

    val cid: String

    val count: Int

    val newspapers: LiveData<Resource<List<SearchItem>>>

    val recentNewspapers: LiveData<Resource<List<SearchItem>>>

    val isSearching: LiveData<Boolean>

    val searchingStateLiveData: LiveData<Boolean>

    val loadingState: LiveData<Boolean>

    val progressState: MutableLiveData<Boolean>

    val deleteResult: LiveData<Resource<Boolean>>

    val saveResult: LiveData<Resource<Boolean>>

    val searchResult: LiveData<Resource<Boolean>>

    val filtersVisibility: MutableLiveData<Boolean>

    val headerTitle: MutableLiveData<String>

    val hasFavorites: Boolean

    fun isOnline(): Boolean

    val articlesSorting: SortOrder

    val publicationsSorting: PublicationSearch.SortOrder

    fun applyFilter(sorting: SortOrder)

    fun selectPublication(sorting: PublicationSearch.SortOrder)

    val errorState: LiveData<SearchPagerAdapter.SearchSection>

    val selectedFilterState: MutableLiveData<SearchPagerAdapter.SearchSection>

    /** Whether the results pager shows instead of the suggestions. */
    val emptyState: LiveData<Boolean>

    /** One-shot event: a non-null value dismisses the search field's focus and is then cleared. */
    val visibleState: MutableLiveData<Boolean>

    fun isArticlesSection(): Boolean

    fun setQueryText(text: String)

    fun refreshData()

    fun reload()

    fun loadMoreArticles()

    fun onStart()

    fun onStop()

    fun dismissDialog()

    fun interestsStatus(): LiveData<Resource<Boolean>>

    fun selectedIds(): List<String>

    /**
     * Saved view states keyed by string, so scroll positions can be restored.
     */
    val savedState: MutableMap<String, Parcelable?>

    val articleResults: LiveData<Resource<ArticlesSearchResult>>

    val publicationResults: LiveData<Resource<PublicationsSearchResult>>

    val hubItems: LiveData<Resource<List<Interest>>>

    fun selectArticle(interest: Interest)
}
