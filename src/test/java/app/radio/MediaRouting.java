package app.radio;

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
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowTransportControls;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Host stand-in: Android's media service hands a controller's commands and transport controls to
 * the session its token names; Robolectric's controller keeps them. These shadows hand them to the
 * session's callback on the main looper, as the system does.
 */
public final class MediaRouting {

    private static final Map<MediaSession.Token, MediaSessionCompat.Callback> sessions = new ConcurrentHashMap<>();

    private MediaRouting() {
    }

    /** A session that controllers reach, as the system registers it. */
    public static void register(MediaSessionCompat session) {
        Object impl = ReflectionHelpers.getField(session, "mImpl");
        sessions.put((MediaSession.Token) session.getSessionToken().getToken(), ReflectionHelpers.callInstanceMethod(impl, "getCallback"));
    }

    static void deliver(MediaSession.Token token, Consumer<MediaSessionCompat.Callback> call) {
        MediaSessionCompat.Callback callback = token == null ? null : sessions.get(token);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> call.accept(callback));
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject MediaController controller;

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            deliver(controller.getSessionToken(), callback -> callback.onCommand(command, args, cb));
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls extends ShadowTransportControls {
        private MediaSession.Token token() {
            return ((MediaController) ReflectionHelpers.getField(realTransportControls, "this$0")).getSessionToken();
        }

        @Implementation
        @Override
        protected void play() {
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
    }
}
