/*
 * Full-area view that splits touches between a video web view and another view. Events strictly
 * inside the video's last layout rectangle, other than moves, are copied, shifted into the web
 * view's coordinates and sent to it. Touchscreen events also go to the overlay view unless
 * forwarding is disabled. Every event is consumed.
 */
package app.ui.misc;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.VideoWebView;

public class VideoTouchOverlay extends View {
    public final View overlay;
    public final VideoWebView videoView;

    public VideoTouchOverlay(VideoWebView videoWebView, Context context, View view) {
        super(context);
        this.videoView = videoWebView;
        this.overlay = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 2 is ACTION_MOVE, so drags never reach the web view; points on the rectangle's
        // edges count as outside.
        if (event.getAction() != 2 && event.getX() > ((float) this.videoView.lastLayoutParams.leftMargin) && event.getX() < ((float) (this.videoView.lastLayoutParams.width + this.videoView.lastLayoutParams.leftMargin)) && event.getY() > ((float) this.videoView.lastLayoutParams.topMargin) && event.getY() < ((float) (this.videoView.lastLayoutParams.height + this.videoView.lastLayoutParams.topMargin))) {
            MotionEvent obtain = MotionEvent.obtain(event);
            // For example, a tap at (300, 500) with left margin 100 and top margin 200 reaches the
            // web view at (200, 300).
            obtain.setLocation(obtain.getX() - ((float) this.videoView.lastLayoutParams.leftMargin), obtain.getY() - ((float) this.videoView.lastLayoutParams.topMargin));
            this.videoView.webView.dispatchTouchEvent(obtain);
        }
        // 4098 is InputDevice.SOURCE_TOUCHSCREEN; the original event is passed on, not the shifted
        // copy.
        if (event.getSource() == 4098 && !this.videoView.touchForwardingDisabled) {
            this.overlay.dispatchTouchEvent(event);
        }
        return true;
    }
}
