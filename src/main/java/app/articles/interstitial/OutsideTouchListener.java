/*
 * Touch listener that AdInterstitialObserver sets on the ad overlay layout; it dismisses the
 * interstitial when a touch lands outside the ad frame.
 */
package app.articles.interstitial;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final AdInterstitialObserver observer;
    public final FrameLayout adFrame;

    public OutsideTouchListener(AdInterstitialObserver observer, FrameLayout adFrame) {
        this.observer = observer;
        this.adFrame = adFrame;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Rect rect = new Rect();
        // Raw coordinates are not relative to the touched view, so they are compared with the
        // frame's global rect; with the frame spanning x 100 to 500, a touch at raw x 50 is
        // outside.
        this.adFrame.getGlobalVisibleRect(rect);
        // A touch outside the ad frame dismisses the ad and is consumed
        boolean isOutside = !rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        if (isOutside) {
            ArticlesView.resetAdsAndProgress(this.observer.articlesView);
        }
        // Only outside touches return true and are consumed; the check runs for every MotionEvent
        // action, not just the first down.
        return isOutside;
    }
}
