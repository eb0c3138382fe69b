/*
 * Builds an add-comment flow when the comments thread reports a comment action, then hands it to
 * the article view's callbacks to be shown. The thread view's switcher, opinion view, comment
 * view, post button and toolbar title fields are set to the children of the new flow. Both child
 * views share the thread view's handler. The flow is placed off screen and a slide-up animation is
 * started before the callback receives it.
 */
package app.reading.article;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import app.comments.Comment;
import app.feed.comments.RunnableClickListener;
import app.feed.comments.ThreadClickListener;
import app.view.util.AppUtils;

public class AddCommentFlowOpener implements RawCommentsThreadView.Callback {
    public final ArticleDetailsView articleView;

    public AddCommentFlowOpener(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView.Callback
    public void onCommentAction(Comment comment, int id) {
        ArticleDetailsView.Callbacks callback = this.articleView.callbacks;
        RawCommentsThreadView threadView = this.articleView.commentsThreadView;
        AddCommentViewFlow addCommentViewFlow = new AddCommentViewFlow(threadView.getContext(), threadView);
        // These thread view fields are overwritten on every call, so after a second action they
        // point at the newest flow's views.
        threadView.viewSwitcher = (ViewFlipper) addCommentViewFlow.findViewById(R.id.comments__view_switcher);
        threadView.addOpinionView = (AddOpinionView) addCommentViewFlow.findViewById(R.id.add_opinion_view);
        // The opinion view and the comment view both get the same handler object the thread view
        // holds.
        threadView.addOpinionView.handler = threadView.handler;
        threadView.addCommentView = (AddCommentView) addCommentViewFlow.findViewById(R.id.add_comment_view);
        threadView.addCommentView.handler = threadView.handler;
        threadView.addCommentView.setCommentsThread(threadView.commentsThread);
        addCommentViewFlow.findViewById(R.id.dialog_back).setOnClickListener(new RunnableClickListener(threadView));
        threadView.addCommentButton = (TextView) addCommentViewFlow.findViewById(R.id.add_comment);
        // toUpperCase() with no argument uses the device's default locale.
        threadView.addCommentButton.setText(threadView.getResources().getString(R.string.comment_post).toUpperCase());
        // Posting starts disabled, and nothing in this method enables it again.
        threadView.addCommentButton.setEnabled(false);
        threadView.toolbarTitle = (TextView) addCommentViewFlow.findViewById(R.id.toolbar_title);
        threadView.toolbarTitle.setText(threadView.getResources().getString(R.string.new_comment));
        threadView.addCommentButton.setOnClickListener(new ThreadClickListener(threadView));
        // With a null comment neither branch runs and the flow opens empty. An id other than
        // 100004 or 100003 also leaves the comment view unbound.
        if (comment != null) {
            if (id == 100004) {
                threadView.addCommentView.resetComment(comment);
            } else if (id == 100003) {
                threadView.addCommentView.bindComment(comment);
            }
        }
        // The flow's translation is set to the display size's y before the animator starts, so it
        // stays offset until the first frame. With y = 1920, translationY animates from 1920 to 0.
        float y = AppUtils.getDisplaySize(threadView.getContext()).y;
        addCommentViewFlow.setTranslationY(y);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(addCommentViewFlow, "translationY", y, 0.0f);
        // AccelerateInterpolator starts the slide slowly and speeds it up, so it is fastest when
        // it reaches 0.
        translationY.setDuration(350).setInterpolator(new AccelerateInterpolator());
        translationY.start();
        // The callback gets the flow while it is still offset. The animator keeps running after
        // this returns.
        callback.onAddComment(addCommentViewFlow);
    }
}
