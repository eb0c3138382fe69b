package unnamed;

import app.media.playback.MediaViewModel;
import java.util.Objects;
import androidx.lifecycle.Observer;

/**
 * Feeds MediaViewModel's duration, progress and remaining values from playback updates. Kind 0
 * takes a duration and stores it in seconds. Kind 1 takes the progress and derives the remaining
 * time from that stored duration, so kind 0 must have run for the remaining time to be anything
 * but zero.
 */
public final class ProgressObserver<T> implements Observer {
    public final int kind;
    public final Object target;

    public ProgressObserver(int kind, Object mediaViewModel) {
        this.kind = kind;
        this.target = mediaViewModel;
    }

    @Override // Observer
    public final void onChanged(Object t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Integer progress = (Integer) t;
            MediaViewModel mediaViewModel = (MediaViewModel) this.target;
            // A null progress throws before any value is set.
            Objects.requireNonNull(progress, "progress");
            int progressValue = progress;
            mediaViewModel.progress.setValue(progressValue);
            int durationSeconds = mediaViewModel.durationSeconds;
            // Without a known duration the remaining time is reported as zero.
            if (durationSeconds != 0) {
                // Example: a duration of 180 and progress 45 give 135. Progress beyond the
                // duration is clamped to 0 rather than going negative.
                mediaViewModel.remaining.setValue(Math.max(0, durationSeconds - progressValue));
            } else {
                mediaViewModel.remaining.setValue(0);
            }
        } else {
            Integer duration = (Integer) t;
            MediaViewModel mediaViewModel2 = (MediaViewModel) this.target;
            Objects.requireNonNull(duration, "duration");
            int durationValue = duration;
            // The duration arrives in milliseconds and is kept in seconds.
            int seconds = mediaViewModel2.durationSeconds = durationValue / 1000;
            mediaViewModel2.duration.setValue(seconds);
        }
    }
}
