/*
 * Maps a bundled JSON thread resource into ArticleComments through ServiceResponseMapper, built on
 * a Service with expiryTime set. It then checks the flattened post order with each post's depth, a
 * per-post vote, lookup by post id and access past the end.
 */
package app.catalog.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.comments.ArticleComments;

/** An article's comments as loaded: the thread reply becomes posts with each reply right after its parent. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsLoadTest {

    @Test
    public void threadReplyBecomesReplyOrderedPosts() throws Exception {
        Service service = new Service();
        service.expiryTime = 7;
        ArticleComments comments = new ServiceResponseMapper(service).apply(JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/app/comments/article_thread.json"), StandardCharsets.UTF_8)));

        assertEquals("a1", comments.articleId);
        assertEquals(0, comments.currentVote);
        assertEquals(4, comments.postCount());
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < comments.postCount(); i++) {
            order.append(comments.getPost(i).postId).append(comments.getPost(i).depth).append(' ');
        }
        // Each token is a post id followed by its depth: p1 at 0, its reply p3 at 1, p3's reply p4
        // at 2, then the next top-level post p2 at 0.
        assertEquals("p10 p31 p42 p20 ", order.toString());
        assertEquals(-1, comments.getPost(3).currentVote);
        // scrollTo returns a post's index in the flattened order, so p4 is at 2, and an unknown id
        // gives -1.
        assertEquals(2, comments.scrollTo("p4"));
        assertEquals(-1, comments.scrollTo("none"));
        // An index one past the last post yields null rather than throwing.
        assertNull(comments.getPost(4));
        assertEquals("http://localhost/ann.png", comments.firstAuthorId);
    }
}
