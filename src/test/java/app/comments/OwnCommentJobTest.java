package app.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.account.AccountSteps;
import app.home.HomeFeedJobTest;
import app.ui.misc.ListPopupDialog;
import server.Data;

/**
 * From Main's start, a signed-in reader opening the app again edits and deletes a comment of their
 * own with the comment menu: the edit is in the thread when it loads again, then the comment is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnCommentJobTest {

    /** Opens the comment's menu and picks the item of that label. */
    private static void pick(AppStart app, CommentsThreadView thread, String text, int label) {
        CommentsJobTest.holder(thread, text).contextMenuView.performClick();
        AppStart.idle();
        ListPopupDialog menu = (ListPopupDialog) ShadowDialog.getLatestDialog();
        int item = Arrays.asList(menu.labels).indexOf(app.main.getString(label));
        assertTrue(Arrays.toString(menu.labels), item >= 0);
        menu.listView.performItemClick(null, item, item);
        AppStart.idle();
    }

    @Test
    public void aReaderEditsThenDeletesTheirOwnComment() {
        new AccountSteps(AppStart.start()).signUp("bo@example.com", "bo-pass", "Bo", "Lind");
        // the app opened again: start-up loads the signed-in account's profile
        AppStart app = AppStart.start();
        app.main.findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        // the build names no publisher channel: no channel's collections are asked for
        assertFalse(app.server.log.toString(), app.server.log.contains("GET users//collections"));
        for (String id : new String[]{"20261214100102", "20261214300101"}) {
            Data.Record article = app.server.data.article(id);
            CommentsThreadView thread = CommentsJobTest.openComments(app, article);
            thread.addCommentButton.performClick();
            AppStart.idle();
            thread.addCommentView.commentText.setText("Mine on " + id);
            AppStart.idle();
            thread.addCommentButton.performClick();
            AppStart.idle();

            // edit: the box opens with the comment's text
            pick(app, thread, "Mine on " + id, R.string.edit);
            assertTrue(thread.isAddCommentShown());
            thread.addCommentView.commentText.setText("Edited on " + id);
            AppStart.idle();
            thread.addCommentButton.performClick();
            AppStart.idle();
            CommentsJobTest.close(app, thread);

            thread = CommentsJobTest.openComments(app, article);
            CommentsJobTest.holder(thread, "Edited on " + id);
            assertFalse(CommentsJobTest.shown(thread).toString().contains("Mine on " + id));

            // delete, confirmed
            pick(app, thread, "Edited on " + id, R.string.delete_comment);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle();
            CommentsJobTest.close(app, thread);

            thread = CommentsJobTest.openComments(app, article);
            assertFalse(app.server.log.toString(), CommentsJobTest.shown(thread).toString().contains("on " + id));
            assertTrue(app.server.log.toString(), app.server.log.contains("POST articlecomments/DeleteComment"));
            CommentsJobTest.close(app, thread);
        }
    }
}
