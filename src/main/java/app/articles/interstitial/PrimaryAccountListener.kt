/*
 * Handles an enabled service pairing event on the main thread by publishing the event's service,
 * then re-reading the adapter's saved articles into the view model.
 */
package app.articles.interstitial

import app.bookmarks.collections.HomeFeedAdapter
import app.subscription.events.ServicePairEvent
import io.reactivex.functions.Consumer

internal class PrimaryAccountListener<T>(
    private val adapter: HomeFeedAdapter,
    private val viewModel: ArticlesViewModel
) : Consumer<Any> {
    override fun accept(t: Any) {
        viewModel.serviceData.value = (t as ServicePairEvent).service
        viewModel.articlesData.value = adapter.feedSource?.savedArticles
    }
}
