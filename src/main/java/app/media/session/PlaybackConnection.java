/*
 * Connects to a media browser service as soon as it is constructed and exposes the session's state
 * as LiveData. Once the browser connects, a MediaControllerCompat is built from the session token
 * and a ControllerCallback is registered on it. That callback turns metadata, playback-state and
 * session-event updates into the duration, position, metadata, playbackState and flag LiveData
 * fields. mediaController is null until the first successful connection, so commands sent earlier
 * are dropped.
 */
package app.media.session;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

public final class PlaybackConnection
{
    public final MutableLiveData<Boolean> isConnected;
    public final MutableLiveData<PlaybackStateCompat> playbackState;
    public final MutableLiveData<MediaMetadataCompat> metadata;
    public final MutableLiveData<Boolean> playerUnknownError;
    public final MutableLiveData<Boolean> ttsInstalled;
    public final MutableLiveData<Boolean> languageInstallRequested;
    /**
     * Holds the metadata duration in milliseconds, narrowed to int.
     */
    public final MutableLiveData<Integer> duration;
    /**
     * Holds the playback position in whole seconds, refreshed about once a second while playing.
     */
    public final MutableLiveData<Integer> position;
    public final MediaBrowserCompat mediaBrowser;
    public final BrowserConnectionCallback connectionCallback;
    public MediaControllerCompat mediaController;
    
    public PlaybackConnection(final Context context, final ComponentName componentName) {
        super();
        this.isConnected = new MutableLiveData<Boolean>();
        this.playbackState = new MutableLiveData<PlaybackStateCompat>();
        this.metadata = new MutableLiveData<MediaMetadataCompat>();
        this.playerUnknownError = new MutableLiveData<Boolean>();
        this.ttsInstalled = new MutableLiveData<Boolean>();
        this.languageInstallRequested = new MutableLiveData<Boolean>();
        this.duration = new MutableLiveData<Integer>();
        this.position = new MutableLiveData<Integer>();
        // postValue delivers on the main thread later, so observers first see "not connected" with
        // empty state and metadata until real values arrive.
        this.isConnected.postValue(false);
        this.playbackState.postValue(PlaybackDefaults.emptyPlaybackState);
        this.metadata.postValue(PlaybackDefaults.emptyMetadata);
        // The callback must exist before the browser, because MediaBrowserCompat takes it in its
        // constructor and connect() reports through it.
        this.connectionCallback = new BrowserConnectionCallback(context);
        (this.mediaBrowser = new MediaBrowserCompat(context, componentName, this.connectionCallback, (Bundle)null)).connect();
    }
    
    /**
     * Does nothing before onConnected has set mediaController, and passes no result receiver, so
     * no reply comes back.
     */
    public final void sendCommand(final String s, final Bundle bundle) {
        final MediaControllerCompat mediaController = this.mediaController;
        if (mediaController != null) {
            mediaController.sendCommand(s, bundle, null);
        }
    }
    
    public final class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback
    {
        public final Context context;
        public final ControllerCallback controllerCallback;
        
        public BrowserConnectionCallback(final Context context) {
            super();
            this.context = context;
            this.controllerCallback = new ControllerCallback();
        }
        
        @Override
        public void onConnected() {
            // The session token is only available after the browser has connected, which is why
            // the controller is built here.
            final MediaControllerCompat mediaController = new MediaControllerCompat(this.context, PlaybackConnection.this.mediaBrowser.getSessionToken());
            mediaController.registerCallback(this.controllerCallback);
            // Seeds the LiveData with the session's current metadata and state, since the
            // registered callback only reports later changes. This runs before mediaController is
            // assigned and isConnected is posted true.
            this.controllerCallback.onMetadataChanged(mediaController.getMetadata());
            this.controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
            PlaybackConnection.this.mediaController = mediaController;
            PlaybackConnection.this.isConnected.postValue(true);
        }
        
        @Override
        public void onConnectionFailed() {
            // Only the flag is updated; mediaController keeps whatever value it had.
            PlaybackConnection.this.isConnected.postValue(false);
        }
        
        @Override
        public void onConnectionSuspended() {
            PlaybackConnection.this.isConnected.postValue(false);
        }
    }
    
    public final class ControllerCallback extends MediaControllerCompat.Callback
    {
        /**
         * Bound to the main looper, so the repeated position updates run on the main thread.
         */
        public final Handler handler;
        /**
         * The latest state from onPlaybackStateChanged, read by updatePosition to extrapolate the
         * position.
         */
        public PlaybackStateCompat lastPlaybackState;
        
        public ControllerCallback() {
            super();
            this.handler = new Handler(Looper.getMainLooper());
        }
        
        // Publishes the playback position in seconds once a second while playing (state 3); buffering (state 6) resets it.
        public final void updatePosition() {
            final PlaybackStateCompat lastPlaybackState = this.lastPlaybackState;
            if (lastPlaybackState != null && lastPlaybackState.getState() == 3) {
                // Extrapolates from the last reported position. For example, a position of 10000
                // ms, 2500 ms elapsed and speed 1.0 give 12500; divided by 1000 this is 12.5,
                // which Math.round turns into 13.
                final long elapsed = SystemClock.elapsedRealtime() - lastPlaybackState.getLastPositionUpdateTime();
                final float basePosition = lastPlaybackState.getPosition();
                final float currentPosition = elapsed * lastPlaybackState.getPlaybackSpeed() + basePosition;
                PlaybackConnection.this.position.postValue(Math.round(currentPosition / 1000));
            }
            final PlaybackStateCompat lastPlaybackState2 = this.lastPlaybackState;
            if (lastPlaybackState2 != null && lastPlaybackState2.getState() == 3) {
                // The loop continues only while the stored state is still 3 at each tick, so a
                // state change ends it.
                this.handler.postDelayed(this::updatePosition, 1000L);
            }
            else if (lastPlaybackState2 != null && lastPlaybackState2.getState() == 6) {
                PlaybackConnection.this.position.postValue(0);
            }
        }
        
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                // When metadata is null, the duration LiveData keeps its previous value.
                PlaybackConnection.this.duration.postValue((int)metadata.getLong("android.media.metadata.DURATION"));
            }
            final MutableLiveData<MediaMetadataCompat> metadataData = PlaybackConnection.this.metadata;
            // Metadata that is null or lacks a MEDIA_ID is replaced by the shared empty
            // placeholder.
            if (metadata == null || metadata.getString("android.media.metadata.MEDIA_ID") == null) {
                metadata = PlaybackDefaults.emptyMetadata;
            }
            metadataData.postValue(metadata);
        }
        
        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat lastPlaybackState) {
            // The state is stored before updatePosition runs, because updatePosition reads this
            // field.
            this.lastPlaybackState = lastPlaybackState;
            if (lastPlaybackState != null && lastPlaybackState.getState() == 3) {
                this.updatePosition();
            }
            final MutableLiveData<PlaybackStateCompat> playbackStateData = PlaybackConnection.this.playbackState;
            PlaybackStateCompat emptyPlaybackState = lastPlaybackState;
            // A null state is published as the empty placeholder so observers never receive null.
            if (lastPlaybackState == null) {
                emptyPlaybackState = PlaybackDefaults.emptyPlaybackState;
            }
            playbackStateData.postValue(emptyPlaybackState);
        }
        
        @Override
        public void onQueueChanged(final List<MediaSessionCompat.QueueItem> list) {
        }
        
        @Override
        public void onSessionDestroyed() {
            // A destroyed session is treated like a failed connection, which posts isConnected
            // false.
            PlaybackConnection.this.connectionCallback.onConnectionFailed();
        }
        
        @Override
        public void onSessionEvent(final String s, final Bundle bundle) {
            // Each known event sets its flag to true with setValue, which LiveData allows only on
            // the main thread. Nothing here resets the flags, and unknown event names are ignored.
            if (s != null) {
                switch (s) {
                    case "SESSION_PLAYER_UNKNOWN_ERROR": {
                        PlaybackConnection.this.playerUnknownError.setValue(true);
                        break;
                    }
                    case "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED": {
                        PlaybackConnection.this.languageInstallRequested.setValue(true);
                        break;
                    }
                    case "SESSION_CHECK_TTS_INSTALLED": {
                        PlaybackConnection.this.ttsInstalled.setValue(true);
                        break;
                    }
                }
            }
        }
    }
}
