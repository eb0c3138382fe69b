/*
 * Back-click handler that runs the view's backAction unless confirmDiscard, which is given that
 * action, returns true.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

public class RunnableClickListener implements View.OnClickListener {
    public final RawCommentsThreadView view;

    public RunnableClickListener(RawCommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.confirmDiscard(view.backAction))
            return;
        view.backAction.run();
    }
}
