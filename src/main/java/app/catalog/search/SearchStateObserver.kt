package app.catalog.search

import androidx.lifecycle.Observer
import app.dialog.Resource

/**
 * Recomputes one of SearchViewModel's search states whenever one of its sources changes: kind 0
 * whether any search is running, kinds 1, 2 and 3 the status of the article, publication and
 * interest results, as SearchStateMapper reports it.
 */
class SearchStateObserver(
    private val kind: Int,
    private val owner: SearchViewModel
) : Observer<Resource<Any>?> {
    override fun onChanged(value: Resource<Any>?) {
        when (kind) {
            0 -> owner.searchingState.value = listOf(
                owner.articleResults.value,
                owner.publicationResults.value,
                owner.interestsSearchResult.value
            ).any { it is Resource.Pending }
            1 -> owner.articlesLoading.value = status(owner.articleResults.value, owner.articleResults.value?.value?.items)
            2 -> owner.publicationsLoading.value = status(owner.publicationResults.value, owner.publicationResults.value?.value?.newspapers?.value)
            3 -> owner.interestsLoading.value = status(owner.interestsSearchResult.value, owner.interestsSearchResult.value?.value)
            else -> throw NullPointerException()
        }
    }

    // The result is rebuilt around its list, since SearchStateMapper counts the list's items.
    private fun status(result: Resource<*>?, items: List<*>?): Resource<Boolean> {
        val listResult: Resource<List<*>> = when (result) {
            null -> Resource.Empty()
            is Resource.Success -> Resource.Success(items ?: emptyList<Any>(), result.active)
            else -> result.map(items)
        }
        @Suppress("UNCHECKED_CAST")
        return SearchStateMapper<Any, Any>(owner).apply(listResult) as Resource<Boolean>
    }
}
