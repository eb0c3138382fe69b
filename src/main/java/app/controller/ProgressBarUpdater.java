/*
 * Upload progress listener that posts each callback to the progress bar's view queue as a
 * ProgressUpdateRunnable, so the bar updates on the UI thread.
 */
package app.controller;

import android.widget.ProgressBar;

import app.upload.MultipartPost;

public final class ProgressBarUpdater implements MultipartPost.ProgressListener {
  public final CreatePostFragment fragment;
  public final ProgressBar progressBar;

  public ProgressBarUpdater(CreatePostFragment createPostFragment, ProgressBar progressBar) {
    fragment = createPostFragment;
    this.progressBar = progressBar;
  }

  @Override
  public final void onProgress(final int current, final int total) {
    progressBar.post(new ProgressUpdateRunnable(fragment, progressBar, total, current));
  }
}
