/*
 * Combines the results of a zip into one flat article list, ordered by response and then by
 * position in each response's Articles array. Only the parsing of a single entry is guarded. A
 * response that is not a JsonElement or lacks an Articles array throws out of apply and fails the
 * stream.
 */
package app.articles.parse

import app.view.util.AppUtils
import com.google.gson.JsonElement
import io.reactivex.functions.Function

class TranslatedArticlesMapper<T, R>(private val parserContext: TranslatedLayoutFeed) :
    Function<Array<Any?>, ArrayList<Any>> {
    override fun apply(zipper: Array<Any?>): ArrayList<Any> {
        val articles = ArrayList<Any>()
        zipper.forEach { jsonWithResources ->
            val resources = (jsonWithResources as JsonElement).asJsonObject
                .get("Articles").asJsonArray
            resources.forEach {
                try {
                    articles.add(AppUtils.parseArticle(it.asJsonObject))
                } catch (e: RuntimeException) {
                    // Falls back to the layout's copy of the article when parsing fails.
                    articles.add(parserContext.layout.findArea(it.asJsonObject.get("ArticleId").asString))
                }
            }
        }
        return articles
    }
}
