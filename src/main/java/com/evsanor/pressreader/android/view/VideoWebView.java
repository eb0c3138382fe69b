/*
 * Plays a video inside a WebView that sits in a layout inflated from webview_video_view,
 * positioned by margins within a CoordinatorLayout. The constructor also inserts a
 * VideoTouchOverlay the size of root, wires the video chrome and web view clients, and ends with
 * setBounds. setBounds goes through the overridden setLayoutParams, which keeps the WebView the
 * same size as this view and fills the screen in fullscreen mode. loadVideo sets loaded, and
 * release clears the page, removes the overlay and resets loaded. handleFullscreen calls the
 * callback only when the view is both fullscreen and loaded.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.elpaisandroid.R;

import app.issue.layout.FullscreenCallback;
import app.ui.misc.VideoChromeClient;
import app.ui.misc.VideoTouchOverlay;
import app.ui.misc.VideoWebViewClient;
import app.di.AppContainer;
import app.view.util.AppUtils;
import app.analytics2.CompositeAnalyticsTracker;

@SuppressLint("ViewConstructor")
public class VideoWebView extends BaseVideoView {

    public static final int DEFAULT_STATE = 0;

    public boolean fitsSystemWindows;
    public WebView webView;
    public View overlayView;
    public CompositeAnalyticsTracker videoSettings;
    public CoordinatorLayout.LayoutParams lastLayoutParams;

    public VideoWebView(Context context, ViewGroup root, RectF bounds, boolean fullscreen, Callback callback) {
        super(context);
        videoSettings = AppContainer.getInstance().preferencesStore;
        fitsSystemWindows = getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows);
        this.fullscreen = fullscreen;
        this.callback = callback;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.webview_video_view, this);
        // Requires root to contain newspaperview_window_content with at least one child. That
        // first child is handed to the overlay.
        View viewerContentView = ((ViewGroup) root.findViewById(R.id.newspaperview_window_content)).getChildAt(0);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(root.getWidth(), root.getHeight());
        overlayView = new VideoTouchOverlay(this, context, viewerContentView);
        overlayView.setLayoutParams(lp);
        overlayView.setFitsSystemWindows(fitsSystemWindows);
        // Index 1 places the overlay directly above root's first child rather than on top of every
        // child.
        root.addView(overlayView, 1);
        webView = new WebView(context);
        CoordinatorLayout.LayoutParams webViewLp = new CoordinatorLayout.LayoutParams(
                (int) (bounds.right - bounds.left),
                (int) (bounds.bottom - bounds.top));
        webView.setLayoutParams(webViewLp);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new VideoChromeClient(this, root));
        webView.setWebViewClient(new VideoWebViewClient(this, root));
        webView.setFitsSystemWindows(fitsSystemWindows);
        ViewGroup container = findViewById(R.id.root_view);
        // Index 0 puts the WebView beneath anything else the inflated layout holds.
        container.addView(webView, 0);
        // This must run after webView is assigned, because the overridden setLayoutParams reads
        // and resizes the WebView's params.
        setBounds(bounds);
    }

    @Override
    public void setBounds(RectF bounds) {
        // Size comes from the bounds and position from the margins, with fractions truncated. For
        // example, bounds (10.5, 20, 330, 200) give a 319x180 view at margins 10 and 20.
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams((int) (bounds.right - bounds.left), (int) (bounds.bottom - bounds.top));
        lp.leftMargin = (int) bounds.left;
        lp.topMargin = (int) bounds.top;
        setLayoutParams(lp);
    }

    @Override
    public boolean isActive() {
        // embedded comes from the base class, so a view that is neither fullscreen nor embedded
        // counts as inactive.
        return fullscreen || embedded;
    }

    @Override
    public void loadVideo(String videoId) {
        loaded = true;
        String videoUrl = videoId;
        if (!videoId.startsWith("http")) {
            videoUrl = "https://www.youtube.com/embed/" + videoId;
        }
        webView.loadUrl(videoUrl);
    }

    @Override
    public void release(ViewGroup root) {
        webView.clearCache(true);
        webView.clearHistory();
        // Replaces the current document with an empty one in the same WebView.
        webView.loadUrl("javascript:document.open();document.close();");
        // Removes the overlay the constructor added to this same root.
        root.removeView(overlayView);
        loaded = false;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // In fullscreen the incoming params are changed in place. Margins become zero and the size
        // fills the screen. With no user profile on the default service, 62dp plus the status bar height is
        // subtracted from the height. The cast requires CoordinatorLayout.LayoutParams params.
        if (fullscreen) {
            Point displaySize = AppUtils.getScreenSize(getContext());
            CoordinatorLayout.LayoutParams customParams = (CoordinatorLayout.LayoutParams) params;
            customParams.leftMargin = 0;
            customParams.topMargin = 0;
            com.evsanor.pressreader.android.core.Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            int heightOffset = service != null && service.getUserId() != null ?
                    0 : AppUtils.dpToPx(62) + AppUtils.getStatusBarHeight(getContext());
            customParams.width = displaySize.x;
            customParams.height = displaySize.y - heightOffset;
        }

        super.setLayoutParams(params);
        // This cast also applies outside fullscreen, so any caller must pass
        // CoordinatorLayout.LayoutParams.
        lastLayoutParams = (CoordinatorLayout.LayoutParams) params;
        // Only width and height are copied onto the WebView's params. Its margins stay untouched,
        // so it remains at the container's origin while this view is moved by its own margins.
        ViewGroup.LayoutParams webParams = webView.getLayoutParams();
        webParams.width = params.width;
        webParams.height = params.height;
        webView.setLayoutParams(webParams);
    }

    /**
     * Returns true for any fullscreen view, even before a video has loaded, so the caller treats
     * the request as handled. The callback must implement FullscreenCallback, or the cast fails.
     */
    public static boolean handleFullscreen(VideoWebView view) {
        if (view.fullscreen) {
            if (view.loaded) {
                ((FullscreenCallback) view.callback).onFullscreenRequested();
            }
            return true;
        } else {
            return false;
        }
    }
}
