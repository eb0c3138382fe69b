/*
 * Routes one click to the input panel that is shown, checking the add-comment panel first. If it
 * is shown, its comment is submitted; otherwise an add-opinion panel posts for the thread's
 * articleId, and with neither shown nothing happens.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

public class ThreadClickListener implements View.OnClickListener {
    public final RawCommentsThreadView view;

    public ThreadClickListener(RawCommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isAddCommentShown())
            view.addCommentView.submitComment();
        else if (view.isAddOpinionShown())
            view.addOpinionView.postOpinion(view.commentsThread.articleId);
    }
}
