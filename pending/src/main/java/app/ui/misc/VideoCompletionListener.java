/*
 * Completion callback that logs a "complete" analytics event through the VideoView owned by the
 * given VideoStateHolder.
 */
package app.ui.misc;

import android.media.MediaPlayer;

import app.issue.layout.AnalyticsSource;
import com.evsanor.pressreader.android.view.VideoStateHolder;
import com.evsanor.pressreader.android.view.VideoView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoStateHolder holder;

    public VideoCompletionListener(VideoStateHolder videoStateHolder) {
        this.holder = videoStateHolder;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoView videoView = this.holder.owner;
        // The category is audio when the view is flagged as audio and video otherwise, so one
        // listener serves both kinds of media.
        videoView.analyticsTracker.trackEvent(videoView.isAudio ? AnalyticsSource.AnalyticsCategory.audio : AnalyticsSource.AnalyticsCategory.video, "complete");
    }
}
