/*
 * Holds the state of an article pager as LiveData fed from a bound home feed adapter. bindSource
 * starts the flow: it publishes the adapter's saved articles, registers an AdapterChangeObserver
 * so later adapter changes republish them, and subscribes to service pairing events that update
 * the service and the article list. onCleared disposes those subscriptions and releases the bound
 * feed source. Ad targeting and analytics calls go to the injected factory and tracker.
 */
package app.articles.interstitial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics2.CompositeAnalyticsTracker
import app.articles.parse.TopicFeedProvider
import app.bookmarks.collections.HomeFeedAdapter
import app.feed.ad.factory.AdViewFactory
import app.issue.layout.Article
import app.rx.RxBus
import app.subscription.events.ServicePairEvent
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ArticlesViewModel(
    private val analyticsService: CompositeAnalyticsTracker,
    private val advertisementFramework: AdViewFactory
) : ViewModel() {

    var currentSource: HomeFeedAdapter? = null

    /**
     * Written by AdapterChangeObserver and PrimaryAccountListener; readers see it only through
     * articlesLiveData.
     */
    internal val articlesData: MutableLiveData<List<Article>> = MutableLiveData()
    val articlesLiveData: LiveData<List<Article>> = articlesData

    internal val serviceData: MutableLiveData<Service> = MutableLiveData()
    val serviceLiveData: LiveData<Service> = serviceData

    private val premiumData: MutableLiveData<Boolean> = MutableLiveData()
    val premiumLiveData: LiveData<Boolean> = premiumData

    val singleArticleMode: MutableLiveData<Boolean> = MutableLiveData()
    val loggedInLiveData: LiveData<Boolean> = singleArticleMode

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        currentSource?.apply {
            disposables.clear()
            feedSource.release()
        }
        bindSource(null)
    }

    fun bindSource(newSource: HomeFeedAdapter?) {
        newSource?.apply {
            currentSource = this
            // Publishes the current list at once, so observers need not wait for the first adapter
            // change.
            articlesData.value = feedSource?.savedArticles
            registerAdapterDataObserver(AdapterChangeObserver(this, this@ArticlesViewModel))
            this@ArticlesViewModel.disposables.add(
                RxBus.instance.observe(ServicePairEvent::class.java)
                    .filter(ServiceAddedFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PrimaryAccountListener<Any>(
                            this,
                            this@ArticlesViewModel
                        )
                    )
            )
        }
    }

    /**
     * The ads that follow are targeted at the article now shown, keyed by [articleTitle].
     */
    fun changeAdPage(articleTitle: String) {
        advertisementFramework.setTitle(articleTitle)
    }

    fun trackArticleEvent(event: String, direction: String, article: Article) {
        // The last argument is true only when the bound adapter's feed source is a
        // TopicFeedProvider; with no bound adapter it is false.
        analyticsService.logContentLoaded(
            event,
            direction,
            article,
            currentSource?.feedSource is TopicFeedProvider
        )
    }
}
