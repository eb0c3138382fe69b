/*
 * Connects a media session to a radio player. Session callbacks from controllers drive play,
 * pause, seek, skip and custom commands, and the player's handler messages feed duration, focus
 * requests and errors back into the session. COMMAND_INIT_RADIO_PROVIDER has to come first,
 * because it builds the playlist and player; most other calls check those for null and do nothing
 * without them. Playlist article changes reset and reload the player, then publish buffering state
 * and metadata. Audio focus and phone-call changes pause and resume through pausePlayback and
 * resumePlayback, and each published playback state also starts or stops the foreground
 * notification through the supplied callbacks.
 */
package app.media.session;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.articles.parse.AbstractFeedProvider;
import app.article.events.ArticleChangedEvent;
import app.article.events.DataProviderEvent;
import app.article.events.ReasonZoomChanged;
import app.article.model2.Article;
import app.article.model2.IssueSource;
import app.article.model2.RadioPreconditions;
import app.audio.CallStateMonitor;
import app.comments.ConfigLoader;
import app.di.AppContainer;
import app.flow.article.ArticleFlow;
import app.flow.article.ArticlePresenter;
import app.flow.article.RadioIssuePresenter;
import app.flow.article.RadioPlaylist;
import app.issue.download.LibraryItem;
import app.media.duration.DurationConsumer;
import app.media.duration.DurationLoader;
import app.radio.playback.MediaPlayerPlayback;
import app.radio.playback.PlayerEngine;
import app.radio.playback.TtsPlayback;
import app.nav.Navigator;
import app.radio.repository.RadioRepository;
import app.rx.RetryPolicy;
import app.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements the focus listener so that requestFocus, which passes this object, sends focus
 * changes back to onAudioFocusChange.
 */
public final class RadioSessionController implements CallStateMonitor.FocusChangeListener {

    public final Context context;
    public final MediaSessionCompat mediaSession;
    public final RadioRepository radioRepository;
    /**
     * Callbacks from the owning service: stop the service, build and post the notification (which
     * may return null), and enter or leave the foreground with it.
     */
    public final Function0<Unit> stopServiceAction;
    public final Function0<Notification> postNotificationAction;
    public final Function1<Notification, Unit> startForegroundAction;
    public final Function0<Unit> stopForegroundAction;

    /**
     * Null until COMMAND_INIT_RADIO_PROVIDER builds it; after that, further init commands are
     * ignored.
     */
    public ArticlePresenter playlist;
    /**
     * Chosen at init: media-player playback when the playlist has radio audio, text-to-speech
     * otherwise; stop() sets it to null.
     */
    public PlayerEngine radioPlayer;

    public CallStateMonitor phoneStateMonitor;
    /**
     * Captured at the start of a call, so that the end of the call resumes only playback the call
     * interrupted.
     */
    public boolean wasPlayingBeforeCall;

    /**
     * Article last announced by the playlist; the playback handler compares it before and after
     * nextItem to detect the playlist's end.
     */
    public Article currentItem;

    public RadioSessionController(
            Context context,
            MediaSessionCompat session,
            RadioRepository radioRepository,
            Function0<Unit> stopServiceAction,
            Function0<? extends Notification> postNotificationAction,
            Function1<? super Notification, Unit> startForegroundAction,
            Function0<Unit> stopForegroundAction) {

        this.context = context;
        this.mediaSession = session;
        this.radioRepository = radioRepository;
        this.stopServiceAction = stopServiceAction;
        this.postNotificationAction = (Function0<Notification>) postNotificationAction;
        this.startForegroundAction = (Function1<Notification, Unit>) startForegroundAction;
        this.stopForegroundAction = stopForegroundAction;

        // The monitor is built in the constructor, so pause, resume and stop can call it without a
        // null check.
        CallStateMonitor callStateMonitor = new CallStateMonitor(context);
        callStateMonitor.setCallStateListener(new PhoneStateListener());
        phoneStateMonitor = callStateMonitor;

        // Registering this callback routes controller transport actions and custom commands into
        // this class.
        session.setCallback(new SessionCallback(), null);
    }

    /**
     * Prepares the player with the playlist's language code, or null before a playlist exists;
     * forceEnglish is true only for COMMAND_TTS_FORCE_ENGLISH.
     */
    public final void updateNotification(boolean forceEnglish) {
        if (radioPlayer != null) {
            radioPlayer.prepare(context, playlist != null ? playlist.getLanguageIso() : null, forceEnglish);
        }
    }

    /**
     * Ends playback for good when the service is released: gives up audio focus, drops the
     * duration lookup and releases the player.
     */
    public final void stop() {
        phoneStateMonitor.abandonFocus(context);
        // The lookup is disposed so that its callback cannot write durationMs or republish
        // metadata after release.
        if (durationSubscription != null) {
            durationSubscription.dispose();
        }
        if (radioPlayer != null) {
            radioPlayer.release();
            radioPlayer = null;
        }
    }

    public final void pausePlayback() {
        // Focus is given up here, unlike on a transient loss, so resuming has to request it again.
        phoneStateMonitor.abandonFocus(context);
        if (radioPlayer != null) {
            radioPlayer.pause();
        }
        mediaSession.setActive(false);
        // State 0 with flag 1 makes the reported state come from the player: playing or paused.
        refreshPlaybackState(this, 0, 1);
    }

    public final void resumePlayback() {
        TelephonyManager telephonyManager = phoneStateMonitor.telephonyManager;
        // Playback resumes only when a telephony manager exists and reports call state 0, the idle
        // state; during a ringing or active call this method does nothing.
        boolean isAudioFocusChangeGranted = (telephonyManager != null && telephonyManager.getCallState() == 0);
        if (!isAudioFocusChangeGranted) {
            return;
        }
        // Focus is requested before the player starts, with this object as listener, so later
        // focus changes reach onAudioFocusChange.
        phoneStateMonitor.requestFocus(context, this);

        mediaSession.setActive(true);

        if (radioPlayer != null) {
            radioPlayer.start();
        }

        refreshPlaybackState(this, 0, 1);
    }

    // When bit 0 of the mask is set, the given state is replaced by playing or paused, read from the player.
    public static void refreshPlaybackState(RadioSessionController $this,
                                            int state,
                                            int isPlayingFlag) {
        // For example, refreshPlaybackState(this, 0, 1) reports STATE_PLAYING while the player
        // plays and STATE_PAUSED when it is null or not playing; a mask of 0 passes the given
        // state through unchanged.
        if ((isPlayingFlag & 1) != 0) {
            PlayerEngine radioPlayer = $this.radioPlayer;
            if (radioPlayer != null && radioPlayer.isPlaying()) {
                state = PlaybackStateCompat.STATE_PLAYING;
            } else {
                state = PlaybackStateCompat.STATE_PAUSED;
            }
        }
        $this.updatePlaybackState(state);
    }

    public final void updateMetadata(Article article) {
        MediaSessionCompat session = mediaSession;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", article.articleId);
        builder.putString("android.media.metadata.MEDIA_URI", article.audioUrl);
        builder.putString("android.media.metadata.TITLE", article.title);
        builder.putString("android.media.metadata.ARTIST", article.sectionName);
        builder.putString("android.media.metadata.ALBUM", article.subtitle);
        builder.putBitmap("android.media.metadata.ART", null);
        // Right after an article change this is 0, until handler message 105 or 106 or the
        // background lookup fills it in.
        builder.putLong("android.media.metadata.DURATION", this.durationMs);
        MediaMetadataCompat metadata = builder.build();
        session.setMetadata(metadata);
    }

    public final void updatePlaybackState(int state) {
        // Without a player nothing is published, so state updates before init or after stop() are
        // dropped.
        if (radioPlayer != null) {

            long position = radioPlayer.getCurrentPosition();
            // The speed sent to the session is the player's volume divided by 100, so a volume of
            // 100 reports 1.0.
            float speed = radioPlayer.getVolume() / 100.0F;
            // The same five actions are advertised in every published state, whatever the state
            // is.
            long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;

            // With the elapsed-realtime timestamp, controllers can extrapolate the position from
            // this moment while playing.
            long updateTime = android.os.SystemClock.elapsedRealtime();
            MediaSessionCompat session = mediaSession;
            PlaybackStateCompat playbackState =
                    new PlaybackStateCompat.Builder()
                            .setState(state, position, speed, updateTime)
                            .setActions(actions)
                            .build();

            session.setPlaybackState(playbackState);

            // While playing, the built notification is used to enter the foreground; a null
            // notification leaves the foreground untouched.
            if (radioPlayer.isPlaying()) {
                Notification notification = this.postNotificationAction.invoke();
                if (notification != null) {
                    this.startForegroundAction.invoke(notification);
                }
            } else {
                // When not playing, a pause refreshes the notification first, and the foreground
                // is left in every not-playing case, buffering included.
                if (state == PlaybackStateCompat.STATE_PAUSED) {
                    this.postNotificationAction.invoke();
                }
                Unit result = this.stopForegroundAction.invoke();
            }
        }
    }

    /**
     * Duration of the current item as written into metadata; reset to 0 on each article change and
     * set from the player or from the background lookup.
     */
    public long durationMs;

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any change other than these two losses, such as a gain, resumes playback; resumePlayback
        // still checks the call state and may do nothing.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusChange != AudioManager.AUDIOFOCUS_LOSS) {
            mediaSession.setActive(true);
            resumePlayback();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Focus is kept on a transient loss, so the later gain resumes playback.
            mediaSession.setActive(false);
            if (radioPlayer != null) {
                radioPlayer.pause();
            }
            refreshPlaybackState(this, 0, 1);
        } else {
            // A permanent loss goes through pausePlayback, which also abandons focus, so only a
            // new play request brings audio back.
            mediaSession.setActive(false);
            pausePlayback();
        }

        // The notification is refreshed after every focus change, whichever branch ran.
        postNotificationAction.invoke();
    }

    /**
     * Handle of the running duration lookup; the old one is disposed each time a new lookup
     * starts.
     */
    public Disposable durationSubscription;

    /**
     * Each message code posted by the engines maps to one reaction below; every message, whatever
     * its code, is reported as handled by returning true.
     */
    public final class PlaybackHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 102: {
                    if (playlist != null) {
                        // Moves to the next item in the playlist; the new article is loaded into
                        // the player as it comes.
                        Article read = currentItem;
                        playlist.nextItem();
                        // At the playlist's end it stays on the article read, and playback
                        // stops there; play reads it again, as a finished media player does.
                        if (currentItem == read) {
                            pausePlayback();
                        }
                    }
                    break;
                }

                case 103: {
                    // Codes 101, 103 and 104 are only forwarded to controllers as session events.
                    mediaSession.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null);
                    break;
                }

                case 104: {
                    mediaSession.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null);
                    break;
                }

                case 101: {
                    mediaSession.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null);
                    break;
                }

                case 105: {
                    PlayerEngine radioPlayer = RadioSessionController.this.radioPlayer;
                    durationMs = (radioPlayer != null ? radioPlayer.getDuration() : 0L);

                    // Durations under one second, including the 0 given when there is no player,
                    // start a lookup by audio URL if the item has one; for example 800 ms starts
                    // it and 1200 ms does not.
                    if (durationMs < 1000) {
                        Article item = currentItem;
                        if (!TextUtils.isEmpty(item != null ? item.audioUrl : null)) {
                            Disposable subscription = durationSubscription;

                            // Disposing the earlier lookup first keeps results for two different
                            // items from both setting durationMs.
                            if (subscription != null) {
                                subscription.dispose();
                            }

                            Article article = currentItem;
                            String url = article != null ? article.audioUrl : null;
                            if (url == null) {
                                url = "";
                            }

                            DurationCallback durationCallback = new DurationCallback(RadioSessionController.this);

                            DurationLoader durationLoader = new DurationLoader(url);

                            // The loader runs on the io scheduler, and its result arrives on the
                            // main thread, where DurationCallback stores it and republishes
                            // metadata; failures are retried as RetryPolicy(3, 5000) decides.
                            subscription =
                                    new SingleFromCallable<>(
                                            durationLoader)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .retryWhen(new RetryPolicy(3, 5000))
                                            .subscribe(new DurationConsumer<>(durationCallback));

                            durationSubscription = subscription;
                        }
                    }

                    // Focus is requested whether or not a lookup started, then state and metadata
                    // are published with the duration known so far.
                    phoneStateMonitor.requestFocus(context,
                            RadioSessionController.this);

                    refreshPlaybackState(
                            RadioSessionController.this,
                            0,
                            1);
                    Article item = currentItem;
                    if (item != null) {
                        updateMetadata(item);
                    }

                    break;
                }

                case 106: {
                    PlayerEngine radioPlayer = RadioSessionController.this.radioPlayer;
                    // Code 106 refreshes only the duration and the metadata: no focus request, no
                    // state update and no lookup, even for short values.
                    durationMs = (radioPlayer != null ? radioPlayer.getDuration() : 0L);
                    Article item = currentItem;
                    if (item != null) {
                        updateMetadata(item);
                    }
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Every transport action goes through the controller's own methods, so focus, session activity
     * and published state stay in step.
     */
    public final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            resumePlayback();
        }

        @Override
        public void onPause() {
            pausePlayback();
        }

        @Override
        public void onStop() {
            // Only asks the owning service to stop; this callback does not call stop() itself.
            stopServiceAction.invoke();
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onSetPlaybackSpeed(float speed) {
            if (radioPlayer != null) {
                // The float speed is truncated to an int before setVolume, so 1.5 becomes 1 and
                // any value under 1 becomes 0.
                radioPlayer.setVolume((int) speed);
            }
            refreshPlaybackState(RadioSessionController.this, 0, 1);
        }

        @Override
        public void onSeekTo(long position) {
            PlayerEngine radioPlayer = RadioSessionController.this.radioPlayer;
            if (radioPlayer != null) {
                radioPlayer.seekTo(position);
            }
            refreshPlaybackState(RadioSessionController.this, 0, 1);
        }

        @Override
        public void onFastForward() {
            PlayerEngine radioPlayer = RadioSessionController.this.radioPlayer;
            if (radioPlayer != null) {
                // Jumps 15000 ms ahead; at 50000 of 60000, for example, the target 65000 is
                // clamped to 60000 only for TtsPlayback, and other engines receive 65000 as is.
                long position = radioPlayer.getCurrentPosition() + 15000;
                if (position > radioPlayer.getDuration() && radioPlayer instanceof TtsPlayback) {
                    position = ((TtsPlayback) radioPlayer).getDuration();
                }
                radioPlayer.seekTo(position);
                refreshPlaybackState(RadioSessionController.this, 0, 1);
            }
        }

        @Override
        public void onRewind() {
            PlayerEngine radioPlayer = RadioSessionController.this.radioPlayer;
            if (radioPlayer != null) {
                // Jumps 15000 ms back; at 10000 the target -5000 becomes 0 only for TtsPlayback.
                long position = radioPlayer.getCurrentPosition() - 15000;
                if (position < 0 && radioPlayer instanceof TtsPlayback) {
                    position = 0;
                }
                radioPlayer.seekTo(position);
                refreshPlaybackState(RadioSessionController.this, 0, 1);
            }
        }

        @Override
        public void onSkipToNext() {
            if (playlist != null) {
                // The playlist announces the new article through subscribeArticles, and the player
                // reload and state updates follow from that subscription.
                playlist.nextArticle();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (playlist != null) {
                playlist.previousArticle();
            }
        }

        @Override
        public void onCommand(String command,
                              Bundle extras,
                              ResultReceiver cb) {
            if (Intrinsics.areEqual(command, "COMMAND_INIT_RADIO_PROVIDER")) {

                // Initialisation runs once: when a playlist already exists, repeated init commands
                // are ignored.
                if (playlist == null) {

                    String issueCid = extras != null ? extras.getString("issue_cid") : null;
                    String articleId = extras != null ? extras.getString("issue_article_id") : null;
                    Date issDate = null;

                    // Extras without an issue id come with a shared object, which is removed from
                    // the navigator's map so it is used only once; a null extras bundle takes the
                    // issue branch instead.
                    if (extras != null && !extras.containsKey("issue_cid")) {
                        Navigator navigator = AppContainer.getInstance().getHostConfig();
                        Object arg = navigator.getSharedObjects().remove(
                                Integer.valueOf(extras.getInt("shared_object_key")));
                        Object item;

                        // A feed provider and a layout article each get their own presenter; any
                        // other object, null included, leaves playlist null.
                        if (arg instanceof AbstractFeedProvider) {
                            item = arg;
                            ConfigLoader config = ConfigLoader.getConfigSubject().getValue();
                            playlist =
                                    new RadioPlaylist(
                                            articleId,
                                            (AbstractFeedProvider) item,
                                            config != null
                                                    ? config.value
                                                    : null);
                        } else if (arg instanceof app.issue.layout.Article) {
                            item = arg;
                            playlist = new ArticleFlow((app.issue.layout.Article) item);
                        }
                    } else {

                        RadioPreconditions preconditions = new RadioPreconditions(articleId, extras != null ? extras.getInt("issue_page", 0) : 0);
                        try {
                            // The date string is parsed as yyyyMMdd; a missing or unparsable value
                            // throws, and the code falls back to the current time.
                            issDate = new SimpleDateFormat("yyyyMMdd", Locale.US)
                                    .parse(extras != null ? extras.getString("issue_date") : null);
                        } catch (Exception ex) {
                            issDate = new Date();
                        }

                        Service service =
                                AppContainer.getInstance().getSyncManager()
                                        .getServiceOrDefault((extras != null ? extras.getString("issue_service_name") : null));

                        LibraryItem libraryItem =
                                AppContainer.getInstance().getPressMediator().findByPrefixAndDate(issueCid, issDate);

                        playlist =
                                new RadioIssuePresenter(
                                        libraryItem,
                                        service,
                                        radioRepository,
                                        issueCid,
                                        issDate,
                                        preconditions);
                    }

                    // A null playlist also gets TtsPlayback, so every init leaves a player in
                    // place.
                    if (playlist != null && playlist.isRadioAvailable()) {

                        // Each engine gets a Handler on the current thread's looper, which passes
                        // its messages to a new PlaybackHandler.
                        radioPlayer =
                                new MediaPlayerPlayback(
                                        new Handler(new PlaybackHandler()));

                    } else {

                        radioPlayer =
                                new TtsPlayback(
                                        new Handler(new PlaybackHandler()));
                    }

                    ArticlePresenter subscribed = playlist;
                    if (subscribed != null) {
                        subscribed.subscribeArticles(new Consumer() {
                            @Override
                            public void accept(Object o1) throws Exception {
                                ArticleChangedEvent event = (ArticleChangedEvent) o1;
                                // Zoom changes leave playback as it is; any other reason clears
                                // the duration, records the article, resets and reloads the
                                // player, and publishes buffering and then metadata.
                                if (!Intrinsics.areEqual(event.reason, ReasonZoomChanged.INSTANCE)) {

                                    // The duration is cleared before updateMetadata, so the new
                                    // article never shows the previous article's duration.
                                    durationMs = 0L;
                                    currentItem = event.article;

                                    PlayerEngine engine = radioPlayer;
                                    if (engine != null) {
                                        // reset is called before load on the same engine for each
                                        // new article.
                                        engine.reset();
                                    }

                                    PlayerEngine player = radioPlayer;
                                    if (player != null) {
                                        player.load(context, event.article);
                                    }

                                    updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
                                    updateMetadata(event.article);
                                }
                            }
                        });
                    }

                    // Prepares the player with the playlist's language, without forcing English.
                    updateNotification(false);

                    ArticlePresenter notifyPlaylist = playlist;
                    if (notifyPlaylist != null) {
                        RxBus rxBus = RxBus.instance;
                        DataProviderEvent p = new DataProviderEvent(notifyPlaylist);
                        // Posts a DataProviderEvent wrapping the new playlist on the shared RxBus
                        // subject.
                        rxBus.subject.onNext(p);
                    }

                    ArticlePresenter itemPlaylist = playlist;
                    if (itemPlaylist != null) {

                        Consumer subscription =
                                new Consumer() {
                                    @Override
                                    public void accept(Object o) {
                                        IssueSource issue = (IssueSource) o;
                                        ArticlePresenter playlist = RadioSessionController.this.playlist;
                                        if (playlist != null) {
                                            playlist.refresh();
                                        }
                                    }
                                };

                        IgnoreErrorConsumer<Throwable> onError = IgnoreErrorConsumer.INSTANCE;

                        // Each issue source that itemSubject emits makes the current playlist
                        // refresh on the main thread; errors are dropped by IgnoreErrorConsumer,
                        // and completion does nothing.
                        itemPlaylist.itemSubject.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(subscription,
                                        onError,
                                        Functions.EMPTY_ACTION,
                                        Functions.emptyConsumer());
                    }
                }

            } else if (Intrinsics.areEqual(command, "COMMAND_TTS_FORCE_ENGLISH")) {
                // Prepares the engine for English instead of the playlist language.
                updateNotification(true);
            }
        }

    }

    public final class PhoneStateListener implements CallStateMonitor.CallStateListener {

        @Override
        public void onCallStateChanged(boolean inCall) {
            if (inCall) {
                PlayerEngine radioPlayer = RadioSessionController.this.radioPlayer;
                // The flag is captured before pausePlayback runs, so it reflects the player at the
                // start of the call.
                wasPlayingBeforeCall = radioPlayer != null ? radioPlayer.isPlaying() : false;
                pausePlayback();
            } else {
                // After a call, playback resumes only if it was playing before and is not playing
                // now; the flag is cleared only in that branch, and resumePlayback still needs
                // call state idle.
                if (wasPlayingBeforeCall && !inCall) {
                    PlayerEngine radioPlayer = RadioSessionController.this.radioPlayer;
                    if (radioPlayer != null && !radioPlayer.isPlaying()) {
                        resumePlayback();
                        wasPlayingBeforeCall = false;
                    }
                }
            }
        }
    }
}
