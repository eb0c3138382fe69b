package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;
import server.Data;

/**
 * From Main's start, a signed-in reader opening the app again edits and deletes a comment of their
 * own with the comment menu: the edit is in the thread when it loads again, then the comment is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnCommentJobTest {

    /** Opens the comment's menu and taps the item of that label. */
    private static void pick(AppStart app, CommentsThreadView thread, String text, int label) {
        SignedInCommentsJobTest.menu(thread, text);
        AppStart.tap(AppStart.dialog().getWindow().getDecorView(), app.main.getString(label));
    }

    @Test
    public void aReaderEditsThenDeletesTheirOwnComment() {
        new AccountSteps(AppStart.start()).signUp("bo@example.com", "bo-pass", "Bo", "Lind");
        // the app opened again: start-up loads the signed-in account's profile
        AppStart app = AppStart.start();
        // the build names no publisher channel: no channel's collections are asked for
        assertFalse(app.server.log.toString(), app.server.log.contains("GET users//collections"));
        Data.Record article = app.server.data.article("20261214300101");
        CommentsThreadView thread = CommentsJobTest.openComments(app, article);
        AppStart.tap(thread.addCommentButton);
        SignedInCommentsJobTest.type(thread.addCommentView.commentText, "Mine");
        AppStart.tap(thread.addCommentButton);
        // a reply below it (the thread scrolls, and the comment's menu opens below the comment with room)
        AppStart.tap(CommentsJobTest.holder(thread, "Mine").replyContainer);
        SignedInCommentsJobTest.type(thread.addCommentView.commentText, "A reply");
        AppStart.tap(thread.addCommentButton);

        // edit: the box opens with the comment's text
        pick(app, thread, "Mine", R.string.edit);
        assertTrue(thread.isAddCommentShown());
        assertEquals("Mine", thread.addCommentView.commentText.getText().toString());
        SignedInCommentsJobTest.type(thread.addCommentView.commentText, "Edited");
        AppStart.tap(thread.addCommentButton);
        CommentsJobTest.close(app, thread);

        thread = CommentsJobTest.openComments(app, article);
        CommentsJobTest.holder(thread, "Edited");
        assertFalse(CommentsJobTest.shown(thread).toString().contains("Mine"));

        // delete, confirmed
        pick(app, thread, "Edited", R.string.delete_comment);
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CommentsJobTest.close(app, thread);

        thread = CommentsJobTest.openComments(app, article);
        assertFalse(app.server.log.toString(), CommentsJobTest.shown(thread).toString().contains("Edited"));
        assertTrue(app.server.log.toString(), app.server.log.contains("POST articlecomments/DeleteComment"));
        CommentsJobTest.close(app, thread);
    }
}
