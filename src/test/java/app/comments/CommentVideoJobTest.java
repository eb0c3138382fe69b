package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountSteps;
import app.bookmarks.collections.CommentThreadAdapter;
import server.Data;

/**
 * From Main's start, a comment's video: a signed-in reader types a video link in the comment box's
 * video dialog and sends a comment that carries it; in the thread, a tap on the video's thumbnail
 * opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentVideoJobTest {

    /** Opens the article's comments with the article screen's comment button. */
    private static CommentsThreadView openComments(AppStart app, Data.Record article) {
        return CommentsJobTest.openComments(app, article);
    }

    /** Closes the comments, then the article, back to home. */
    private static void close(AppStart app) {
        CommentsJobTest.close(app, null);
    }

    @Test
    public void aCommentsVideoOpensItsLink() {
        AppStart app = AppStart.start();
        new AccountSteps(app).signUp("vid@example.com", "first-pass", "Vic", "Ida");
        app.main.findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        String[][] inputs = {{"20261214100102", "https://youtu.be/dQw4w9WgXcQ"}, {"20261214300101", "https://vimeo.com/76979871"}};
        for (String[] input : inputs) {
            Data.Record article = app.server.data.article(input[0]);
            CommentsThreadView thread = openComments(app, article);
            // the box, its video button, the link typed in the video dialog, then the comment that carries it
            thread.addCommentButton.performClick();
            AppStart.idle();
            AddCommentView add = thread.addCommentView;
            View addVideo = add.findViewById(R.id.comment_add_video);
            assertTrue(addVideo.isShown());
            addVideo.performClick();
            AppStart.idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.comments_video_url)).setText(input[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle();
            assertEquals(1, add.attachments.size());
            add.commentText.setText("Watch this");
            AppStart.idle();
            thread.addCommentButton.performClick();
            AppStart.idle();
            close(app);

            thread = openComments(app, article);
            CommentThreadAdapter.CommentHolder comment = CommentsJobTest.holder(thread, "Watch this");
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what came before is not the player
            }
            View video = comment.videosView.findViewById(R.id.image);
            assertTrue(video.performClick());
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(input[1]), started.getData());
            close(app);
        }
    }
}
