/*
 * Runs radio playback as a media browser service: it owns a MediaSessionCompat, publishes its
 * token, and answers browsing with one root whose child load returns nothing. onCreate must run
 * first, because it fills the lateinit fields and then builds a RadioSessionController. That
 * controller receives the session, the repository and four callbacks: one stop-and-release action,
 * one notification builder that reads the session's metadata and playback state, one foreground
 * starter and one leave-foreground action. The foregroundStarted flag is shared between onCreate's
 * starter closure and the service. release undoes the setup and runs from onDestroy and from stop
 * action 0.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import app.gallery.BaseReaderActivity
import app.radio.di.ComponentFactory
import app.radio.di.RadioComponent
import app.media.session.RadioSessionController
import app.radio.repository.RadioRepository
import com.evsanor.elpaisandroid.R

class RadioService : MediaBrowserServiceCompat() {
    /**
     * Taken from the global component in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var radioRepository: RadioRepository
    private var notificationManager: NotificationManagerCompat? = null
    lateinit var mediaSession: MediaSessionCompat
    /**
     * Set by the foreground starter so the service start is requested only on its first call;
     * nothing shown resets it, not even release.
     */
    private var foregroundStarted = false
    lateinit var sessionConnector: RadioSessionController

    /**
     * Every client may connect; the root is the one parent id the players subscribe to, and it
     * has no children (see onLoadChildren).
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return BrowserRoot(ROOT_ID, null)
    }

    /**
     * Sends null for every parentId, not only ROOT_ID, so no media items are ever listed.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(null)
    }

    // Tears down the media session, the session connector and the playback notification.
    fun release() {
        mediaSession.isActive = false
        mediaSession.release()
        sessionConnector.stop()
        // The false argument keeps the notification after leaving the foreground, so the cancel on
        // the next line is what removes it.
        stopForeground(false)
        notificationManager?.cancel(NOTIFICATION_ID)
    }

    override fun onCreate() {
        super.onCreate()
        // The cast throws ClassCastException if the current component is not a RadioComponent.
        radioRepository = (ComponentFactory.FactoryHolder.current as RadioComponent).radioRepositoryProvider.get()
        val activityClass = BaseReaderActivity.activityClass

        // Prefers the reader activity, with CLEAR_TOP and SINGLE_TOP so an existing instance is
        // reused; otherwise it falls back to the package launch intent, and it stays null if there
        // is none.
        val pendingIntent = when {
            activityClass != null -> {
                Intent(applicationContext, activityClass)
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }.let {
                            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT)
                        }
            }
            else -> {
                val packageManager = packageManager
                packageManager?.getLaunchIntentForPackage(packageName)
                        ?.let {
                            PendingIntent.getActivity(this, 0, it, 0)
                        }
            }
        }

        // Create a new MediaSession.
        notificationManager = NotificationManagerCompat.from(this)
        // The class simple name serves as the session tag, and both null arguments leave the
        // session without an explicit media button receiver or intent.
        mediaSession = MediaSessionCompat(this, RadioService::class.java.simpleName, null, null)
                .apply {
                    setSessionActivity(pendingIntent)
                    isActive = true
                }


        // Publishing the token lets connected browser clients build a controller for this session.
        sessionToken = mediaSession.sessionToken

        // Builds the playback notification and posts it once metadata and playback state are known.
        val notificationUpdater: () -> Notification? = {
            val metadata = mediaSession.controller.metadata
            val state = mediaSession.controller.playbackState
            val notification = when {
                // If either value is still missing, nothing is posted and null is returned, so the
                // foreground starter then skips startForeground.
                metadata != null && state != null -> {
                    val controlPlayPause: NotificationCompat.Action
                    // Only STATE_PLAYING shows a pause button; paused, buffering or stopped states
                    // all show play.
                    if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                        controlPlayPause = NotificationCompat.Action(
                            R.drawable.ic_pause_black_24dp,
                            getString(R.string.label_pause),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PAUSE))
                    } else {
                        controlPlayPause = NotificationCompat.Action(
                            R.drawable.ic_play_arrow_black_24dp,
                            getString(R.string.label_play),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY))
                    }

                    val description = metadata.description
                    val builder = NotificationCompat.Builder(
                        this, "com.evsanor.pressreader.android.channel_radio")

                    // Actions are added in index order: previous is 0, play/pause is 1 and next is
                    // 2.
                    builder.addAction(
                        NotificationCompat.Action(
                            R.drawable.ic_skip_previous_black_24dp,
                            getString(R.string.radio_prev_article),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)))

                    builder.addAction(controlPlayPause)
                    builder.addAction(
                        NotificationCompat.Action(
                            R.drawable.ic_skip_next_black_24dp,
                            getString(R.string.radio_next_article),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)))
                    // Compact index 2 shows only skip-to-next; the cancel button sends an
                    // ACTION_STOP media button intent.
                    val style = MediaStyle()
                        .setShowActionsInCompactView(2)
                        .setMediaSession(mediaSession.sessionToken)
                        .setCancelButtonIntent(
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                this, PlaybackStateCompat.ACTION_STOP))
                    with(builder) {
                        setStyle(style)

                        val iconId = R.drawable.logo_statusbar
                        setSmallIcon(iconId)
                        setColor(resources.getColor(R.color.pressreader_main_green))
                        setShowWhen(false)

                        // Reuses the pending intent set on the session above, which can be null.
                        setContentIntent(mediaSession.controller.sessionActivity)
                        setContentTitle(description.title)
                        setContentText(description.subtitle)
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        // The large icon is set only when the metadata carries a bitmap.
                        description.iconBitmap?.also {
                            setLargeIcon(it)
                        }
                    }
                    builder.build()
                }
                else -> null
            }

            notification?.let { notificationManager?.notify(NOTIFICATION_ID, it) }
            notification
        }

        // Starts this service once, then moves it to the foreground with the given notification.
        val foregroundStarter = {
            notification: Notification? ->

            if (!foregroundStarted) {
                // Starting the service explicitly keeps it alive once clients unbind; on Android O
                // and later this call expects a startForeground soon after, which comes only with
                // a non-null notification.
                val intent = Intent(this, RadioService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
                foregroundStarted = true
            }

            notification?.let {
                // Runs on every call with a notification, not only the first, under the same id.
                startForeground(NOTIFICATION_ID, it)
            }

        }

        // Type 0 stops and releases the service; type 1 only leaves the foreground and keeps the
        // notification.
        val stopSelf = ServiceStopAction(0, this)
        val stopForeground = ServiceStopAction(1, this)
        // The controller receives the callbacks in this order: stop, notification update,
        // foreground start, foreground stop.
        sessionConnector = RadioSessionController(baseContext, mediaSession, radioRepository, stopSelf, notificationUpdater, foregroundStarter, stopForeground)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the session and notification after the base class has finished destroying.
        release()
    }

    /**
     * A callable object that picks one of two stop behaviours by its numeric type.
     */
    private class ServiceStopAction(val type: Int, val service: RadioService): () -> Unit {
        override fun invoke() {
            when(type) {
                0 -> {
                    service.stopSelf()
                    service.release()
                }
                1 -> service.stopForeground(false)
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * notify, startForeground and cancel all use this one id, so each post replaces the same
         * notification.
         */
        const val NOTIFICATION_ID = 10001

        /**
         * The parent id MediaViewModel unsubscribes from when it is cleared.
         */
        const val ROOT_ID = "parentId"

    }
}
