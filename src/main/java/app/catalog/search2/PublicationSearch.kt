/*
 * Searches the catalog publications endpoint and turns the JSON reply into Publication objects.
 * searchPublications puts the query, the offset, the page size from options.limit and an orderBy
 * clause chosen by SortOrder on an ApiRequest. It then maps the Single's result through a
 * PublicationParser that is built for each item, with a scope pointing back to this search.
 * parseIssue separately turns one issue object into an Issue using the shared issueDateFormat.
 */
package app.catalog.search2

import app.catalog.model.Issue
import app.catalog.model.Publication
import app.catalog.net.ApiRequest
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

class PublicationSearch(
    val options: TagSearchOptions
) {

    enum class SortOrder {
        Relevance,
        Alphabet,
        PublishingDate,
    }

    /**
     * A missing field, a wrong JSON type or a date that does not fit issueDateFormat throws inside
     * the try, so the caller gets null instead of an exception.
     */
    fun parseIssue(obj: JsonObject): Issue? = try {
        val idElem = obj["id"]
        val cidElem = obj["cid"]
        val dateElem = obj["issueDate"]

        val date = issueDateFormat.parse(dateElem.asString)

        Issue(idElem.asInt, cidElem.asString, date)
    } catch (e: Exception) {
        null
    }

    fun searchPublications(
        service: Service,
        query: String,
        offset: Int,
        sort: SortOrder
    ): Single<List<Publication>> {
        val req = ApiRequest(service, "catalog/publications")
        req.uriBuilder.appendQueryParameter("q", query)
        req.uriBuilder.appendQueryParameter("offset", offset.toString())
        req.uriBuilder.appendQueryParameter("limit", options.limit.toString())

        // Because this when is used as an expression, it must cover every SortOrder, so a new
        // constant will not compile until it gets a clause here.
        val orderBy = when (sort) {
            SortOrder.Relevance -> "searchrank desc"
            SortOrder.Alphabet -> "name asc"
            SortOrder.PublishingDate -> "latestIssueDate desc"
        }
        req.uriBuilder.appendQueryParameter("orderBy", orderBy)

        return req.get().map { result ->
            // Only object entries of the "items" array that parse are kept; anything else yields an empty list
            if (result.isJsonObject) {
                val root = result.asJsonObject
                if (root.has("items")) {
                    val listObject = root["items"]
                    if (listObject.isJsonArray) {
                        return@map listObject.asJsonArray
                            .filter { it.isJsonObject }
                            .mapNotNull { PublicationParser(PublicationSearchScope(this@PublicationSearch)).invoke(it.asJsonObject) as Publication? }
                    }
                }
            }
            emptyList<Publication>()
        }
    }

    /** The search a PublicationParser reads its issue parser from. */
    class PublicationSearchScope(@JvmField val search: PublicationSearch)

    companion object {
        /**
         * One formatter is shared by every instance, and Locale.US keeps parsing independent of
         * the device locale.
         */
        @JvmField val issueDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    }
}
