package app.catalog.search

import androidx.lifecycle.Observer
import app.dialog.Resource

/**
 * Recomputes one of SearchViewModel's search states whenever one of its sources changes: kind 0
 * whether any search is running, kinds 1 and 3 the status of the stories (in the All and the
 * Stories tab), kind 2 that of the publications, as SearchStateMapper reports it.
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
            1 -> owner.articlesLoading.value = storiesStatus()
            2 -> owner.publicationsLoading.value = status(owner.publicationResults.value, owner.publicationResults.value?.value?.newspapers?.value)
            // interestsLoading is the status the Stories tab shows (saveResult): its stories'
            3 -> owner.interestsLoading.value = storiesStatus()
            else -> throw NullPointerException()
        }
    }

    // Typed text waits in pendingQuery until the stories are asked for: the status then offers
    // its button, which sends that search (onStop), instead of a search that never runs.
    private fun storiesStatus(): Resource<Boolean> =
        if (owner.articleResults.value is Resource.Empty && owner.pendingQuery.isNotEmpty()) {
            Resource.Failure("", retryable = true)
        } else {
            status(owner.articleResults.value, owner.articleResults.value?.value?.items)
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
