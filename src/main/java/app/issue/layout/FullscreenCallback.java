package app.issue.layout;

import com.evsanor.pressreader.android.view.BaseVideoView;

/**
 * A video player's callback that can also be asked to go full screen: VideoWebView calls it when
 * a loaded video in full-screen mode handles the back or full-screen action.
 */
public interface FullscreenCallback extends BaseVideoView.Callback {
    void onFullscreenRequested();
}
