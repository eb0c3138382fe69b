package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bookmarks.collections.CommentThreadAdapter;
import app.catalog.net.ArticleCommentsApi;
import app.feed.comments.VideoCommentConsumer;
import app.home.HomeFeedJobTest;
import server.Data;

/**
 * From Main's start, a comment's video: a video link attached as the add-comment view sends it
 * and a comment that carries it; in the thread, a tap on the video's thumbnail opens its link.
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
        String[][] inputs = {{"20261214100102", "https://youtu.be/dQw4w9WgXcQ"}, {"20261214300101", "https://vimeo.com/76979871"}};
        for (String[] input : inputs) {
            Data.Record article = app.server.data.article(input[0]);
            CommentsThreadView thread = openComments(app, article);
            // the video link as the add-comment view's video dialog hands it on, then the comment that carries it
            AddCommentView add = thread.addCommentView;
            new VideoCommentConsumer(add).accept(input[1]);
            AppStart.idle();
            assertEquals(1, add.attachments.size());
            ArticleCommentsApi.addComment(thread.commentsThread.service, "PostComment", thread.commentsThread.issueId, null,
                    thread.commentsThread.articleId, thread.commentsThread.articleTitle, "Watch this",
                    null, null, "&fileIds=" + add.attachments.get(0).artifactId).blockingGet();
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
