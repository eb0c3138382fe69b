/*
 * Makes the opinion view's progress indicator visible. OpinionsLoadedConsumer hides it again once
 * opinions arrive.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

public final class ShowViewRunnable implements Runnable {
    public final AddOpinionView view;

    public ShowViewRunnable(AddOpinionView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.progressView.setVisibility(View.VISIBLE);
    }
}
