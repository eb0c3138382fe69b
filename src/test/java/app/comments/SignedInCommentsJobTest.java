package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.account.AccountSteps;
import app.authorization.social.SocialAuthorizationFragment;
import app.bookmarks.collections.CommentThreadAdapter;
import app.controller.ArticleDetailsViewController;
import app.ui.misc.ListPopupDialog;
import server.Data;

/**
 * From Main's start, a reader signs up from an article's comments (the add button asks a device not
 * signed in to sign in) and, without opening the app again, writes there with the comment screen's
 * own views: an empty box keeps the send button off; a comment and a reply come under the reader's
 * name; their own comments' menu offers Edit and Delete and their votes are off, another reader's
 * offers Report, which is taken; a deleted reply leaves the open thread. The article's "New comment"
 * row then opens the comment box, and the comment posts; paged on with the top bar's next button,
 * the row writes on the article now shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInCommentsJobTest {

    /** Types into a field on screen, as a user does. */
    static void type(View field, String text) {
        assertTrue("not on screen to type in: " + field, AppStart.onScreen(field));
        ((TextView) field).setText(text);
        AppStart.idle();
    }

    /** Taps the comment's menu button; gives the labels the menu offers. */
    static List<String> menu(CommentsThreadView thread, String text) {
        AppStart.tap(CommentsJobTest.holder(thread, text).contextMenuView);
        return Arrays.asList(((ListPopupDialog) AppStart.dialog()).labels);
    }

    /** From the sign-in screen on top: Continue with Email, Sign up, the form typed in, the account made. */
    static void signUp(AppStart app, String email, String firstName, String lastName) {
        new AccountSteps(app).signUp((SocialAuthorizationFragment) AccountSteps.top(app.main.dialogRouter), email, "first-pass", firstName, lastName);
    }

    @Test
    public void aReaderSignsUpFromTheThreadAndWrites() {
        AppStart app = AppStart.start();
        String id = "20261214100102";
        Data.Record article = app.server.data.article(id);
        CommentsThreadView thread = CommentsJobTest.openComments(app, article);

        // not signed in: the add button opens the sign-in screen, where the reader signs up
        AppStart.tap(thread.addCommentButton);
        signUp(app, "ann@example.com", "Ann", "Lee");

        // back on the thread: the add button opens the box; emptied, the box turns the send button off
        AppStart.tap(thread.addCommentButton);
        assertTrue(thread.isAddCommentShown());
        type(thread.addCommentView.commentText, "x");
        type(thread.addCommentView.commentText, "");
        assertFalse(thread.addCommentButton.isEnabled());
        type(thread.addCommentView.commentText, "Signed comment");
        AppStart.tap(thread.addCommentButton);
        // the comment's reply action, then the box again
        AppStart.tap(CommentsJobTest.holder(thread, "Signed comment").itemView, app.main.getString(R.string.reply));
        type(thread.addCommentView.commentText, "Signed reply");
        AppStart.tap(thread.addCommentButton);
        CommentThreadAdapter.CommentHolder mine = CommentsJobTest.holder(thread, "Signed comment");
        assertEquals("Ann Lee", mine.usernameView.getText().toString());
        assertEquals(mine.getAdapterPosition() + 1, CommentsJobTest.holder(thread, "Signed reply").getAdapterPosition());

        // the reader's own comment: Edit and Delete, no report, no vote
        assertFalse(((View) mine.voteUpView.getParent()).isEnabled());
        List<String> own = menu(thread, "Signed comment");
        assertTrue(own.toString(), own.contains(app.main.getString(R.string.edit)) && own.contains(app.main.getString(R.string.delete_comment)));
        assertFalse(own.toString(), own.contains(app.main.getString(R.string.report_comment)));
        AppStart.dialog().onBackPressed();

        // another reader's comment (the data's): Report, first reason, taken
        String other = app.server.data.where("comments.txt", "article", id).get(0).text("text");
        assertTrue(((View) CommentsJobTest.holder(thread, other).voteUpView.getParent()).isEnabled());
        List<String> others = menu(thread, other);
        assertFalse(others.toString(), others.contains(app.main.getString(R.string.edit)));
        AppStart.tap(AppStart.dialog().getWindow().getDecorView(), app.main.getString(R.string.report_comment));
        Dialog reasons = AppStart.dialog();
        AppStart.tap(reasons.getWindow().getDecorView(), ((AlertDialog) reasons).getListView().getAdapter().getItem(0).toString());
        assertTrue(app.server.log.toString(), app.server.log.toString().contains("articlecomments/AbuseReport"));

        // the comment deleted, confirmed: it leaves the open thread
        menu(thread, "Signed comment");
        AppStart.tap(AppStart.dialog().getWindow().getDecorView(), app.main.getString(R.string.delete_comment));
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(CommentsJobTest.shown(thread).toString(), CommentsJobTest.shown(thread).contains("Signed comment"));
        CommentsJobTest.close(app, thread);

        // the article's "New comment" row opens the comment box; the comment posts to the thread
        ArticleDetailsViewController screen = CommentsJobTest.openArticle(app, article);
        AppStart.tap(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment));
        thread = CommentsJobTest.shownThread(screen);
        assertTrue(thread.isAddCommentShown());
        type(thread.addCommentView.commentText, "Row comment");
        AppStart.tap(thread.addCommentButton);
        assertEquals("Ann Lee", CommentsJobTest.holder(thread, "Row comment").usernameView.getText().toString());
        CommentsJobTest.close(app, thread);

        // paged on with the top bar's next button, the row writes on the article now shown
        screen = CommentsJobTest.openArticle(app, article);
        AppStart.tap(screen.articlesView.getTopToolbar().getMenu().findItem(R.id.toolbar_btn_next).getActionView());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AppStart.idle();
        String next = screen.articlesView.getCurrentArticle().getHeadline().text;
        assertFalse(next.equals(article.text("title")));
        AppStart.tap(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment));
        thread = CommentsJobTest.shownThread(screen);
        type(thread.addCommentView.commentText, "Next comment");
        AppStart.tap(thread.addCommentButton);
        assertTrue(CommentsJobTest.shown(thread).toString(), CommentsJobTest.shown(thread).contains(next));
        CommentsJobTest.close(app, thread);
    }
}
