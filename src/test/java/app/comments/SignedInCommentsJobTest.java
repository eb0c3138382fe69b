package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountSteps;
import app.bookmarks.collections.CommentThreadAdapter;
import app.home.HomeFeedJobTest;
import app.ui.misc.ListPopupDialog;
import server.Data;

/**
 * From Main's start, a reader signed in on the More screen writes in an article's comments with
 * the comment screen's own views: an empty box keeps the send button off and sends nothing; a
 * comment and a reply are in the thread when it loads again, under the reader's name; a report on
 * the reply is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInCommentsJobTest {

    @Test
    public void aSignedInReaderPostsACommentAndAReplyAndReportsOne() {
        AppStart app = AppStart.start();
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");
        app.main.findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        for (String id : new String[]{"20261214100102", "20261214300101"}) {
            Data.Record article = app.server.data.article(id);
            CommentsThreadView thread = CommentsJobTest.openComments(app, article);

            // the add-comment button opens the box; emptied, the box turns the send button off
            thread.addCommentButton.performClick();
            AppStart.idle();
            assertTrue(thread.isAddCommentShown());
            thread.addCommentView.commentText.setText("x");
            thread.addCommentView.commentText.setText("");
            AppStart.idle();
            assertFalse(thread.addCommentButton.isEnabled());

            thread.addCommentView.commentText.setText("Signed comment on " + id);
            AppStart.idle();
            assertTrue(thread.addCommentButton.isEnabled());
            thread.addCommentButton.performClick();
            AppStart.idle();

            // the comment's reply action, then the box again
            CommentsJobTest.holder(thread, "Signed comment on " + id).replyContainer.performClick();
            AppStart.idle();
            thread.addCommentView.commentText.setText("Signed reply");
            AppStart.idle();
            thread.addCommentButton.performClick();
            AppStart.idle();
            CommentsJobTest.close(app, thread);

            thread = CommentsJobTest.openComments(app, article);
            // under the name the reader signed up with
            assertEquals("Ann Lee", CommentsJobTest.holder(thread, "Signed comment on " + id).usernameView.getText().toString());
            CommentThreadAdapter.CommentHolder reply = CommentsJobTest.holder(thread, "Signed reply");
            assertEquals(CommentsJobTest.holder(thread, "Signed comment on " + id).getAdapterPosition() + 1,
                    CommentsJobTest.holder(thread, "Signed reply").getAdapterPosition());

            // the reply's menu: report, first reason
            reply = CommentsJobTest.holder(thread, "Signed reply");
            reply.contextMenuView.performClick();
            AppStart.idle();
            ListPopupDialog menu = (ListPopupDialog) ShadowDialog.getLatestDialog();
            int report = java.util.Arrays.asList(menu.labels).indexOf(app.main.getString(R.string.report_comment));
            menu.listView.performItemClick(null, report, report);
            AppStart.idle();
            ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            reasons.performItemClick(null, 0, 0);
            AppStart.idle();
            assertTrue(app.server.log.toString(), app.server.log.toString().contains("articlecomments/AbuseReport"));
            CommentsJobTest.close(app, thread);
        }
    }
}
