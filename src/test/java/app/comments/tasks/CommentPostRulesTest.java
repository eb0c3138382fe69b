/*
 * Loads a fixed comment thread and runs AddCommentMapper on it, as a comment added offline would
 * be. The tests then check the thread's post order, its counts and the new post's fields. thread()
 * builds a fresh ArticleComments on each call, and post() mutates it in place. order() reduces the
 * post list to a short string, so one assert covers both position and depth.
 */
package app.comments.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.catalog.net.ServiceResponseMapper;
import app.comments.ArticleComments;
import app.comments.Comment;

/** A comment posted offline (AddCommentView's offline path maps through AddCommentMapper): a post, a reply, an edit. */
@RunWith(RobolectricTestRunner.class)
public class CommentPostRulesTest {

    /**
     * Parses the thread fixture from the test resources through ServiceResponseMapper, using a
     * bare Service whose expiryTime is 7. Each call parses anew, so each test starts from the same
     * four posts.
     */
    private static ArticleComments thread() {
        Service service = new Service();
        service.expiryTime = 7;
        return new ServiceResponseMapper(service).apply(JsonParser.parseReader(new InputStreamReader(
                CommentPostRulesTest.class.getResourceAsStream("/app/comments/article_thread.json"), StandardCharsets.UTF_8)));
    }

    /**
     * Applies the mapper to the id, casts the result to a Single and blocks for it. With edit
     * false, target is the reply's parent, or null for a top-level post. With edit true, target is
     * the comment whose text is replaced.
     */
    private static ArticleComments post(boolean edit, Comment target, String text, ArticleComments comments, long id) {
        return (ArticleComments) ((Single<?>) new AddCommentMapper(edit, target, text, null, new ArrayList<>(), comments).apply(id)).blockingGet();
    }

    /**
     * Writes each post as its postId, or its text when it has no postId, followed by its depth and
     * a space. For example, "p31" is post p3 at depth 1.
     */
    private static String order(ArticleComments comments) {
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < comments.postCount(); i++) {
            Comment c = comments.getPost(i);
            order.append(c.postId != null ? c.postId : c.text).append(c.depth).append(' ');
        }
        return order.toString();
    }

    @Test
    public void newPostIsLocalAndAppended() {
        ArticleComments comments = thread();
        assertSame(comments, post(false, null, "new", comments, 5L));
        // The new post has no postId, so it shows as "new" at depth 0, placed after the last
        // existing post.
        assertEquals("p10 p31 p42 p20 new0 ", order(comments));
        assertEquals(5, comments.postsCount);
        Comment added = comments.getPost(4);
        // The added post carries a timestamp of -1 and takes the id passed to the mapper as its
        // remoteId. It is also indexed in postsByKey under that id as a string.
        assertEquals(-1L, added.timestamp);
        assertEquals(Long.valueOf(5L), added.remoteId);
        assertSame(added, comments.postsByKey.get("5"));
    }

    @Test
    public void replyFollowsItsParentsThreadAndEditChangesInPlace() {
        ArticleComments comments = thread();
        Comment p1 = comments.getPost(0);
        post(false, p1, "re", comments, 6L);
        // The reply goes after p1's whole subtree (p3 at depth 1, p4 at depth 2) and before p2, at
        // depth 1, with p1 as its parent.
        assertEquals("p10 p31 p42 re1 p20 ", order(comments));
        assertSame(p1, comments.getPost(3).parent);
        assertEquals(5, comments.postsCount);

        // Index 4 now holds p2, because the reply pushed it down by one.
        Comment p2 = comments.getPost(4);
        // An edit changes the text in place: neither the list size nor postsCount grows.
        post(true, p2, "edited", comments, 0L);
        assertEquals("edited", p2.text);
        assertEquals(5, comments.postCount());
        assertEquals(5, comments.postsCount);
    }
}
