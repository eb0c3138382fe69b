/*
 * Lists the kinds of row a search list can show. History, story suggestion and trending rows carry
 * a name, while loading, error and clear are nameless singletons.
 */
package app.catalog2

import com.google.gson.JsonObject

sealed class SearchItem {

    open class EmptyItem : SearchItem()

    open class NamedItem(open val name: String) : SearchItem()

    data class HistoryItem(override val name: String) : NamedItem(name)

    data class StorySuggestionItem(override val name: String) : NamedItem(name)

    data class TrendingItem(override val name: String) : NamedItem(name) {

        /**
         * Throws if the object has no "name" member.
         */
        constructor(jsonData: JsonObject) : this(jsonData["name"].asString)
    }

    object LoadingItem : EmptyItem()

    object ErrorItem : EmptyItem()

    object ClearItem : EmptyItem()
}
