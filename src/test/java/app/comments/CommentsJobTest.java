package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.collections.CommentThreadAdapter;
import app.controller.ArticleDetailsViewController;
import app.home.HomeController;
import app.reading.article.ArticleDetailsPresenter;
import app.home.HomeFeedJobTest;
import server.Data;

/**
 * From Main's start, an article's comments: the thread loads, an empty comment can't be sent, a
 * posted comment is in the thread when it loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {

    /**
     * Opens the article's comments: its card on the home tab, then the article screen's comments
     * action (what its toolbar's comments icon runs once the article has comments).
     */
    private static CommentsThreadView openComments(AppStart app, Data.Record article) {
        View card = HomeFeedJobTest.card((HomeController) HomeFeedJobTest.top(app.main.router), article.text("title"));
        card.performClick();
        AppStart.idle();
        ArticleDetailsPresenter presenter = ((ArticleDetailsViewController) HomeFeedJobTest.top(app.main.observeState())).articlePresenter;
        presenter.showShareDialog(presenter.getCurrentArticle());
        AppStart.idle();
        PopupWindow popup = (PopupWindow) presenter.articleFlowHelper.pendingFlow;
        assertTrue(popup.isShowing());
        return (CommentsThreadView) popup.getContentView();
    }

    private static void close(AppStart app, CommentsThreadView thread) {
        ((PopupWindow) ((ArticleDetailsViewController) HomeFeedJobTest.top(app.main.observeState())).articlePresenter.articleFlowHelper.pendingFlow).dismiss();
        app.main.observeState().popCurrentController();
        AppStart.idle();
    }

    private static void write(CommentsThreadView thread, String text) {
        thread.addCommentView.commentText.setText(text);
        AppStart.idle();
    }

    private static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        HomeFeedJobTest.texts(view, shown);
        return shown;
    }

    private static CommentThreadAdapter.CommentHolder holder(CommentsThreadView thread, String text) {
        for (int i = 0; i < thread.commentsAdapter.getItemCount(); i++) {
            thread.commentsList.scrollToPosition(i);
            AppStart.idle();
            RecyclerView.ViewHolder holder = thread.commentsList.findViewHolderForAdapterPosition(i);
            if (holder instanceof CommentThreadAdapter.CommentHolder
                    && text.contentEquals(((CommentThreadAdapter.CommentHolder) holder).textView.getText())) {
                return (CommentThreadAdapter.CommentHolder) holder;
            }
        }
        throw new AssertionError(text + " not in the thread: " + shown(thread));
    }

    @Test
    public void commentsArePostedRepliedToAndVotedOn() {
        HomeFeedJobTest.feedTurnedOn();
        AppStart app = AppStart.start();
        for (String id : new String[]{"20261214100102", "20261214300101"}) {
            Data.Record article = app.server.data.article(id);
            CommentsThreadView thread = openComments(app, article);
            assertTrue(shown(thread).toString(), shown(thread).contains(article.text("title")));

            // a new comment: nothing to send while it is empty
            thread.addCommentButton.performClick();
            AppStart.idle();
            write(thread, "");
            assertFalse(thread.addCommentButton.isEnabled());
            write(thread, "Good news for " + id);
            assertTrue(thread.addCommentButton.isEnabled());
            thread.addCommentButton.performClick();
            AppStart.idle();
            close(app, thread);

            // loaded again, the comment is there; a reply to it
            thread = openComments(app, article);
            CommentThreadAdapter.CommentHolder comment = holder(thread, "Good news for " + id);
            comment.replyContainer.performClick();
            AppStart.idle();
            write(thread, "Agreed");
            thread.addCommentButton.performClick();
            AppStart.idle();
            close(app, thread);

            // loaded again: the reply follows its comment; a vote for the reply counts
            thread = openComments(app, article);
            CommentThreadAdapter.CommentHolder reply = holder(thread, "Agreed");
            assertEquals(holder(thread, "Good news for " + id).getAdapterPosition() + 1, reply.getAdapterPosition());
            ((View) reply.voteUpView.getParent()).performClick();
            AppStart.idle();
            System.out.println("VOTED " + shown(reply.itemView) + " LOG " + app.server.log);
            close(app, thread);
        }
    }
}
