/*
 * Turns upload progress callbacks into a percentage on the add-comment view's progress bar, adding
 * each call's byte count to a running total.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public class ProgressTracker implements app.upload.MultipartPost.ProgressListener {
    public int downloaded;
    public final AddCommentView view;

    public ProgressTracker(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int _bytes, int _total) {
        downloaded += _bytes;
        // For example, after 250 of 1000 bytes the bar shows 25.
        view.progressBar.setProgress((int) (downloaded * 100f / _total));
    }
}
