/*
 * Starts a local HTTP server that answers the service's XML address with an access token and any
 * other path with a success envelope around THREAD, a one-post thread whose post has a video
 * artifact. A CommentsThreadView attached to a real Main loads the thread for a Service pointed at
 * that server. Once the activities queued at start-up are drained, a click on the comment's video
 * image must start an ACTION_VIEW intent for the artifact's VideoUrl.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.bookmarks.collections.CommentThreadAdapter;
import app.comments.tasks.CommentServerCallsTest;
import app.issue.layout.Article;

/** A comment's video attachment shows as a thumbnail in the thread; a tap hands the video's link to an outside player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentServerCallsTest.SaxXml.class)
public class CommentVideoTest {

    /** The thread as the content proxy wraps it. */
    private static final String THREAD = "{\"ArticleId\":\"a1\",\"ArticleTitle\":\"T\",\"LikeItVotes\":0,\"HateItVotes\":0,"
            + "\"CurrentArticleVote\":null,\"PostsCount\":1,\"Posts\":[{\"PostId\":\"p1\",\"IsDeleted\":false,\"ParentPostId\":\"0\","
            + "\"RawText\":\"watch\",\"CommentKey\":null,\"UserAccountNumber\":7,\"UserProfile\":{\"Nickname\":\"ann\"},"
            + "\"PostTimeStamp\":100,\"LikeItVotes\":0,\"HateItVotes\":0,\"CurrentVote\":null,\"Artifacts\":[{\"ArtifactId\":5,"
            + "\"ObjectId\":\"o5\",\"PreviewUrl\":\"http://127.0.0.1:1/w640-h360.jpg\",\"PreviewMeta\":{\"Width\":320,\"Height\":180},"
            + "\"VideoMeta\":{\"VideoId\":\"dQw4w9WgXcQ\",\"VideoMetaType\":1,\"VideoUrl\":\"https://youtu.be/dQw4w9WgXcQ\"}}]}]}";

    @Test
    public void tappingACommentsVideoOpensItsLink() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path /xml gets the token XML; any other path, such as the thread request,
            // gets the JSON thread.
            String answer = exchange.getRequestURI().getPath().equals("/xml")
                    ? "<nd><response><access-token>tok</access-token></response></nd>"
                    : "{\"Status\":\"success\",\"Data\":" + THREAD + "}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the string's char count, so multi-byte
            // text would still match its header.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Service service = new Service();
        service.setName("video-test");
        // The service's URL is the XML endpoint, the path answered with a token.
        service.setUrl(base + "/xml");
        // The service's own web API address.
        service.language = base + "/api/";
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        // The comments panel as an article's menu opens it.
        CommentsThreadView thread = new CommentsThreadView(new ContextThemeWrapper(main, R.style.Theme_Pressreader_Light_DarkActionBar), null);
        // A fixed 480 by 800 frame gives the thread's list room to lay out and bind the comment
        // row.
        main.addContentView(thread, new FrameLayout.LayoutParams(480, 800));
        try {
            thread.loadThread(service, new Article(), null);
            AppStart.idle();
            CommentThreadAdapter.CommentHolder comment =
                    (CommentThreadAdapter.CommentHolder) thread.commentsList.findViewHolderForAdapterPosition(1);
            // Empties Robolectric's queue of started activities so the next one read is the one
            // the click starts.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what start-up opened is not the player
            }
            comment.videosView.findViewById(R.id.image).performClick();

            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse("https://youtu.be/dQw4w9WgXcQ"), started.getData());
        } finally {
            // The server is stopped even when an assertion fails, so its thread and port don't
            // outlive the test.
            server.stop(0);
        }
    }
}
