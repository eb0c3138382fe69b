/*
 * Discards the chosen opinion on the add-comment view by clearing its opinion field and hiding the
 * opinion holder with GONE, so the holder takes no layout space.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public final class DismissClickListener implements View.OnClickListener {
    public final AddCommentView view;

    public DismissClickListener(AddCommentView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.opinion = null;
        view.opinionHolder.setVisibility(View.GONE);
    }
}
