/*
 * Holds the state of a playback screen as LiveData fields, most of them a mutable holder paired
 * with a second name for it, for observers and Java callers. Commands reach the player through the
 * connection's media controller, which may be absent. A ProgressUpdater calls publishPosition to
 * push an extrapolated position. onCleared releases the subscriptions, the browser and the
 * controller, then finishes the reading-map tracker and saves the presenter's state.
 */
package app.media.playback

import android.graphics.Bitmap
import android.support.v4.media.MediaBrowserCompat
import android.os.SystemClock
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.article.events.ArticleChangedEvent
import app.flow.article.ArticlePresenter
import app.media.session.PlaybackConnection
import app.article.model2.FeedType
import app.article.model2.IssueBuyingRequest
import app.article.model2.IssueSource
import app.article.model2.ArticleSection
import app.dialog.ServiceRepository
import app.readingmap.ReadingMapTracker
import io.reactivex.disposables.CompositeDisposable

class MediaViewModel(@JvmField val mediaConnection: PlaybackConnection,
                     @JvmField val serviceManager: ServiceRepository,
                     val readingMapHelper: ReadingMapTracker) : ViewModel() {

    /**
     * Each lazy property reads its value from the connection on first access only and keeps that
     * same object for the life of the model.
     */
    val pageSource by lazy { mediaConnection.isConnected }
    /**
     * Read from the connection at each access; while it has no media controller this is
     * null, so every call through it does nothing.
     */
    val transportControls: MediaControllerCompat.TransportControls? get() = mediaConnection.mediaController?.transportControls

    val contentSource by lazy { mediaConnection.ttsInstalled }
    val mediaSource by lazy { mediaConnection.languageInstallRequested }
    val dataSource by lazy { mediaConnection.playerUnknownError }

    val loadingMutable = MutableLiveData<Boolean>()
    /**
     * This field is the same MutableLiveData object as loadingMutable, so writes through either
     * name reach the same observers; the pairs below follow the same pattern.
     */
    @JvmField val loading = loadingMutable

    val connectedMutable = MutableLiveData<Boolean>()
    @JvmField val connected = connectedMutable

    val bufferingMutable = MutableLiveData<Boolean>()
    @JvmField val buffering = bufferingMutable

    val positionMutable = MutableLiveData<Int>()
    @JvmField val position = positionMutable

    val durationMutable = MutableLiveData<Int>()
    @JvmField val duration = durationMutable

    val progressMutable = MutableLiveData<Int>()
    @JvmField val progress = progressMutable

    /**
     * Time left in seconds, derived from the progress and durationSeconds.
     */
    @JvmField val remaining = MutableLiveData<Int>()
    @JvmField var durationSeconds = 0

    @JvmField val playingMutable = MutableLiveData<Boolean>()
    val playing: LiveData<Boolean> = playingMutable

    @JvmField val artMutable = MutableLiveData<Bitmap>()
    val artwork: LiveData<Bitmap> = artMutable

    @JvmField val stateMutable = MutableLiveData<ArticleChangedEvent>()
    val state: LiveData<ArticleChangedEvent> = stateMutable

    @JvmField val metadataMutable = MutableLiveData<IssueSource>()
    val metadata: LiveData<IssueSource> = metadataMutable

    @JvmField val countMutable = MutableLiveData<Int>()
    val count: LiveData<Int> = countMutable

    @JvmField val itemsMutable = MutableLiveData<List<ArticleSection>>()
    @JvmField val items: LiveData<List<ArticleSection>> = itemsMutable

    @JvmField val sectionMutable = MutableLiveData<ArticleSection>()
    val section: LiveData<ArticleSection> = sectionMutable

    @JvmField val feedTypeMutable = MutableLiveData<FeedType>()
    @JvmField val feedType: LiveData<FeedType> = feedTypeMutable

    val errorMutable = MutableLiveData<IssueBuyingRequest>()
    val error: LiveData<IssueBuyingRequest> = errorMutable

    @JvmField val finishedMutable = MutableLiveData<Boolean>()
    val finished: LiveData<Boolean> = finishedMutable

    @JvmField val titleMutable = MutableLiveData<String>()
    val title: LiveData<String> = titleMutable

    @JvmField val disposables = CompositeDisposable()

    var pageIndex = 0
    @JvmField var lastSectionIndex = -1

    @JvmField var isPlaying = false
    @JvmField var presenter: ArticlePresenter? = null

    private val browseCallback = BrowseCallback()

    /**
     * Set once the service has been told to load the radio provider for this screen's issue.
     */
    @JvmField val providerReady = MutableLiveData<Boolean>()
    @JvmField var providerInitialized = false

    /**
     * Re-publishes the played position once a second while playback runs.
     */
    @JvmField val progressUpdater = ProgressUpdater(Runnable { publishPosition() })

    /**
     * Subscriptions are disposed first, so no stream delivers values while the browser and player
     * are being released. Stop is sent only if the connection still has a controller at this
     * point. The tracker is finished and the presenter's state is saved last, after playback has
     * been told to stop.
     */
    override fun onCleared() {
        disposables.dispose()
        mediaConnection.mediaBrowser.disconnect()
        mediaConnection.mediaController?.transportControls?.stop()
        mediaConnection.mediaBrowser.unsubscribe("parentId", browseCallback)

        readingMapHelper.finish()
        presenter?.saveState()
    }

    /**
     * Reads the controller's last playback state and publishes its position, extrapolated to now,
     * in whole seconds; nothing without a controller or while not playing (state 3).
     */
    private fun publishPosition() {
        val state = mediaConnection.mediaController?.playbackState ?: return
        if (state.state != PlaybackStateCompat.STATE_PLAYING) return
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        // The position is extrapolated from the controller's last report. For example, 10000 ms
        // reported 1500 ms ago at speed 1.0 gives 10000 + 1500 × 1.0 = 11500 ms.
        val positionMs = state.position + elapsed * state.playbackSpeed
        // The value is a Float here, so 11500 / 1000 = 11.5, which rounds to 12 seconds. It is
        // written to the connection's position, not to this model's positionMutable.
        mediaConnection.position.value = Math.round(positionMs / 1000)
    }

    /**
     * The choice between pause and play follows the stored isPlaying flag, not the controller's
     * current state, so it acts on whatever value was last written to that flag.
     */
    fun togglePlayback() {
        if (isPlaying) {
            transportControls?.pause()
        } else {
            transportControls?.play()
        }
    }

    /**
     * onChildrenLoaded does nothing, so any children delivered to a subscription made with this
     * callback are dropped.
     */
    class BrowseCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
        }
    }
}
