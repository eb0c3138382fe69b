package app.ui.misc;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.issue.layout.AnalyticsSource.AnalyticsCategory;

import com.evsanor.pressreader.android.view.VideoWebView;

/**
 * The {@link WebViewClient} used by {@link VideoWebView}.
 * When a page has finished loading it simulates a tap in the middle of the player.
 */
public class VideoWebViewClient extends WebViewClient {

    public final VideoWebView webView;
    public final ViewGroup container;

    /**
     * Constructor.
     *
     * @param webView  the web view to work with
     * @param container  the container of the webView
     */
    public VideoWebViewClient(final VideoWebView webView, final ViewGroup container) {
        this.webView = webView;
        this.container = container;
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        // The simulated tap is posted to the view's handler so it runs after the current callback
        // returns, not inside onPageFinished.
        this.webView.handler.post(new Runnable() {

            @Override
            public void run() {
                VideoWebView videoWebView = VideoWebViewClient.this.webView;
                // emulate a tap in the center of the player
                long downTime = SystemClock.uptimeMillis();
                ViewGroup.MarginLayoutParams params = videoWebView.lastLayoutParams;
                // The player center in container coordinates is its half size plus its margins,
                // e.g. width 600 and leftMargin 20 give x = 320.
                int centerX = params.width / 2 + params.leftMargin;
                int centerY = params.height / 2 + params.topMargin;
                long upTime = downTime + 100L;
                // The event times put the down at the start of a 100 ms press and the up just
                // after it, so the pair reads as one tap.
                MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, centerX, centerY, 0);
                MotionEvent up = MotionEvent.obtain(downTime, upTime + 1L, MotionEvent.ACTION_UP, centerX, centerY, 0);
                // Down is dispatched before up; the reverse order would not form a tap.
                container.dispatchTouchEvent(down);
                container.dispatchTouchEvent(up);
            }
        });
        // Logged once per finished page load, before the posted tap has run.
        this.webView.videoSettings.logSourceEvent(AnalyticsCategory.video, "firstStart");
    }

}
