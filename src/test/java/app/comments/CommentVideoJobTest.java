package app.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void aCommentsVideoOpensItsLink() {
        AppStart app = AppStart.start();
        new AccountSteps(app).signUp("vid@example.com", "first-pass", "Vic", "Ida");
        AppStart.tap(app.main.findViewById(R.id.tab_home), app.main.getString(R.string.navigation_home));
        String[][] inputs = {{"20261214100102", "https://youtu.be/dQw4w9WgXcQ"}, {"20261214300101", "https://vimeo.com/76979871"}};
        for (String[] input : inputs) {
            Data.Record article = app.server.data.article(input[0]);
            CommentsThreadView thread = CommentsJobTest.openComments(app, article);
            // the box, its video button, the link typed in the video dialog, then the comment that carries it
            AppStart.tap(thread.addCommentButton);
            AddCommentView add = thread.addCommentView;
            AppStart.tap(add.findViewById(R.id.comment_add_video));
            AlertDialog dialog = (AlertDialog) AppStart.dialog();
            SignedInCommentsJobTest.type(dialog.findViewById(R.id.comments_video_url), input[1]);
            AppStart.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(1, add.attachments.size());
            SignedInCommentsJobTest.type(add.commentText, "Watch this");
            AppStart.tap(thread.addCommentButton);
            CommentsJobTest.close(app, thread);

            thread = CommentsJobTest.openComments(app, article);
            CommentThreadAdapter.CommentHolder comment = CommentsJobTest.holder(thread, "Watch this");
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what came before is not the player
            }
            AppStart.tap(comment.videosView.findViewById(R.id.image));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(input[1]), started.getData());
            CommentsJobTest.close(app, thread);
        }
    }
}
