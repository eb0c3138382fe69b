/*
 * Keeps two static maps keyed by the framework MediaSession.Token. One holds the compat callback
 * of each registered session; the other holds the MediaController objects built for each token.
 * register must run before a controller sends commands. deliver looks up the callback and posts
 * the call to the main looper, so its effect shows only after the looper is idled. Controller and
 * Controls route commands and transport calls through deliver, and Session pushes metadata to
 * every controller recorded for its token.
 */
package app.radio;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowTransportControls;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Host stand-in: Android's media service hands a controller's commands and transport controls to
 * the session its token names; Robolectric's controller keeps them. These shadows hand them to the
 * session's callback on the main looper, as the system does.
 */
public final class MediaRouting {

    /**
     * Filled only by register; tokens that were never registered have no entry, and deliver drops
     * their calls.
     */
    private static final Map<MediaSession.Token, MediaSessionCompat.Callback> sessions = new ConcurrentHashMap<>();

    /** The controllers made for each session, which the system tells of the session's changes. */
    private static final Map<MediaSession.Token, List<MediaController>> controllers = new ConcurrentHashMap<>();

    private MediaRouting() {
    }

    /** A session that controllers reach, as the system registers it. */
    public static void register(MediaSessionCompat session) {
        // The callback lives on the compat session's private implementation, so the field and its
        // getCallback are reached by reflection. ConcurrentHashMap rejects a null value, so a
        // session without a callback makes put throw.
        Object impl = ReflectionHelpers.getField(session, "mImpl");
        // getToken yields the framework token, the same kind of key that MediaController
        // constructors and getSessionToken use.
        sessions.put((MediaSession.Token) session.getSessionToken().getToken(), ReflectionHelpers.callInstanceMethod(impl, "getCallback"));
    }

    static void deliver(MediaSession.Token token, Consumer<MediaSessionCompat.Callback> call) {
        // A null token is checked first because ConcurrentHashMap.get(null) throws a
        // NullPointerException.
        MediaSessionCompat.Callback callback = token == null ? null : sessions.get(token);
        // The call is posted rather than made inline, so the callback runs on the main looper
        // later, as the system delivers it.
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> call.accept(callback));
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject MediaController controller;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // computeIfAbsent creates the list once per token. CopyOnWriteArrayList lets Session
            // iterate it while new controllers are added.
            controllers.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).add(controller);
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            // super is not called, so the base shadow keeps no record of the command; it only goes
            // to the session's callback.
            deliver(controller.getSessionToken(), callback -> callback.onCommand(command, args, cb));
        }
    }

    /** A session's item (its length among it) reaches its controllers' callbacks, as the system hands it on. */
    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // The real MediaSession.setMetadata still runs, so the framework session keeps the
            // metadata before controllers hear of it.
            Shadow.directlyOn(session, MediaSession.class, "setMetadata", ReflectionHelpers.ClassParameter.from(MediaMetadata.class, metadata));
            // A session with no recorded controllers notifies nobody.
            for (MediaController controller : controllers.getOrDefault(session.getSessionToken(), List.of())) {
                ShadowMediaController shadow = Shadow.extract(controller);
                // Storing the metadata on the controller shadow right away makes getMetadata
                // return it at once, while the change callback waits for the looper.
                shadow.setMetadata(metadata);
                new Handler(Looper.getMainLooper()).post(() -> shadow.executeOnMetadataChanged(metadata));
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls extends ShadowTransportControls {
        private MediaSession.Token token() {
            // Reads the real TransportControls' reference to its enclosing MediaController by
            // reflection, because the token belongs to that controller.
            return ((MediaController) ReflectionHelpers.getField(realTransportControls, "this$0")).getSessionToken();
        }

        @Implementation
        @Override
        protected void play() {
            // super runs first so the base shadow still records the call; then onPlay reaches the
            // session callback on the looper. The other transport methods follow the same order.
            super.play();
            deliver(token(), MediaSessionCompat.Callback::onPlay);
        }

        @Implementation
        @Override
        protected void pause() {
            super.pause();
            deliver(token(), MediaSessionCompat.Callback::onPause);
        }

        @Implementation
        @Override
        protected void skipToNext() {
            super.skipToNext();
            deliver(token(), MediaSessionCompat.Callback::onSkipToNext);
        }

        @Implementation
        @Override
        protected void skipToPrevious() {
            super.skipToPrevious();
            deliver(token(), MediaSessionCompat.Callback::onSkipToPrevious);
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            deliver(token(), MediaSessionCompat.Callback::onStop);
        }
    }
}
