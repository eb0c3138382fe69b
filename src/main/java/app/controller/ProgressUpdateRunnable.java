/*
 * Holds one progress value and applies it when run. The bar first leaves indeterminate mode, then
 * gets its max before its progress, because a ProgressBar clamps progress to its current max.
 */
package app.controller;

import android.widget.ProgressBar;

public class ProgressUpdateRunnable implements Runnable {
    public final ProgressBar progressBar;
    public final int max;
    public final int progress;

    public ProgressUpdateRunnable(CreatePostFragment fragment, ProgressBar progressBar2, int max, int progress) {
        this.progressBar = progressBar2;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setMax(this.max);
        this.progressBar.setProgress(this.progress);
    }
}
