package app.media.playback

import android.graphics.Bitmap
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.article.events.ArticleChangedEvent
import app.flow.article.ArticlePresenter
import app.media.session.PlaybackConnection
import app.article.model2.FeedType
import app.article.model2.IssueBuyingRequest
import app.article.model2.IssueSource
import app.article.model2.Section2
import app.dialog.ServiceRepository
import app.readingmap.ReadingMapTracker
import io.reactivex.disposables.CompositeDisposable

class MediaViewModel(val serviceConnection: PlaybackConnection,
                     val serviceManager: ServiceRepository,
                     val readingMapHelper: ReadingMapTracker) : ViewModel() {

    /**
     * These lazy values are read from serviceConnection once, on first access, and are not
     * refreshed after that.
     */
    private val pageSource by lazy { serviceConnection.isConnected }
    /**
     * Null when the connection has no media controller at first access; the value is then kept as
     * null, so every call through it does nothing.
     */
    val transportControls: MediaControllerCompat.TransportControls? by lazy { serviceConnection.mediaController?.transportControls }

    private val mediaSource by lazy { serviceConnection.ttsInstalled }
    private val dataSource by lazy { serviceConnection.languageInstallRequested }

    /**
     * Each pair exposes the mutable holder and a read-only LiveData view of the same object.
     */
    val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    val connectedMutable = MutableLiveData<Boolean>()
    val connected: LiveData<Boolean> = connectedMutable

    val bufferingMutable = MutableLiveData<Boolean>()
    val buffering: LiveData<Boolean> = bufferingMutable

    val positionMutable = MutableLiveData<Int>()
    val position: LiveData<Int> = positionMutable

    val durationMutable = MutableLiveData<Int>()
    val duration: LiveData<Int> = durationMutable

    val progressMutable = MutableLiveData<Int>()
    val progress: LiveData<Int> = progressMutable

    val playingMutable = MutableLiveData<Boolean>()
    val playing: LiveData<Boolean> = playingMutable

    val artMutable = MutableLiveData<Bitmap>()
    val artwork: LiveData<Bitmap> = artMutable

    val stateMutable = MutableLiveData<ArticleChangedEvent>()
    val state: LiveData<ArticleChangedEvent> = stateMutable

    val metadataMutable = MutableLiveData<IssueSource>()
    val metadata: LiveData<IssueSource> = metadataMutable

    val countMutable = MutableLiveData<Int>()
    val count: LiveData<Int> = countMutable

    val itemsMutable = MutableLiveData<List<Section2>>()
    val items: LiveData<List<Section2>> = itemsMutable

    val sectionMutable = MutableLiveData<Section2>()
    val section: LiveData<Section2> = sectionMutable

    val feedTypeMutable = MutableLiveData<FeedType>()
    val feedType: LiveData<FeedType> = feedTypeMutable

    val errorMutable = MutableLiveData<IssueBuyingRequest>()
    val error: LiveData<IssueBuyingRequest> = errorMutable

    val finishedMutable = MutableLiveData<Boolean>()
    val finished: LiveData<Boolean> = finishedMutable

    val titleMutable = MutableLiveData<String>()
    val title: LiveData<String> = titleMutable

    private val disposables = CompositeDisposable()

    /**
     * activeIndex starts at -1, meaning no item is active yet.
     */
    var pageIndex = 0
    var activeIndex = -1

    var isPlaying = false
    var articlePresenter: ArticlePresenter? = null

    private val browseCallback = BrowseCallback()

    /**
     * Releases this model's subscriptions and the browser connection, then stops playback and
     * finishes reading-map tracking. Runs once, when the owning scope is destroyed.
     */
    override fun onCleared() {
        disposables.dispose()
        serviceConnection.mediaBrowser.disconnect()
        serviceConnection.mediaController?.transportControls?.stop()
        // Unsubscribes from the "parentId" subscription with the same callback instance held in
        // browseCallback.
        serviceConnection.mediaBrowser.unsubscribe("parentId", browseCallback)

        readingMapHelper.finish()
        // articlePresenter is only saved here if it was assigned; when it is null nothing is
        // saved.
        articlePresenter?.saveState()
    }

    /**
     * Chooses pause or play from isPlaying, so that flag must match the actual player state. With
     * no controller, both branches do nothing.
     */
    fun togglePlayback() {
        if (isPlaying) {
            transportControls?.pause()
        } else {
            transportControls?.play()
        }
    }

    /**
     * Kept in a single field so that the same instance is passed to unsubscribe.
     */
    class BrowseCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
        }
    }
}
