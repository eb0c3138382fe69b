package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A video player placed over a page at given bounds: embedded in the page or fullscreen, loaded
 * once a video is given, and released from its root when closed.
 */
public abstract class BaseVideoView extends FrameLayout {

    /** Whoever placed the player; the player tells it of requests such as going fullscreen. */
    public interface Callback {
        /** The player was closed: whoever placed it takes it off the page. */
        void close();
    }

    public boolean fullscreen;
    public boolean embedded;
    public boolean loaded;
    public boolean customViewShowing;
    public boolean touchForwardingDisabled;
    /** Playback has ended; a small block then closes the player. */
    public boolean finished;
    public Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BaseVideoView(Context context) {
        super(context);
    }

    public abstract void setBounds(RectF bounds);

    public abstract boolean isActive();

    public abstract void loadVideo(String videoId);

    public abstract void release(ViewGroup root);
}
