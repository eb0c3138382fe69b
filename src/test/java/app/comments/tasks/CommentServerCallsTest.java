/*
 * Sends a comment, a reply, a vote and two reports through the app's API classes to the server
 * replacement started by AppStart. It then reads the thread back through ArticleThreadRepository.
 * The steps depend on their order: the reply needs the first post's id, and the second report is
 * refused only because the first one succeeded. SaxXml replaces Android's Xml.parse so the
 * responses can be parsed on the JVM.
 */
package app.comments.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Xml;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;

import app.bookmarks.collections.CommentThreadAdapter;
import app.catalog.net.ArticleCommentsApi;
import app.comments.ArticleComments;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.issue.layout.Article;

/** A comment, a reply, a vote and reports as the comments panel sends them, against the server replacement: a second report of a comment is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentServerCallsTest.SaxXml.class)
public class CommentServerCallsTest {

    /** Android's Xml.parse needs the native Expat library that this host lacks: the JVM's SAX parser stands in. */
    @Implements(Xml.class)
    public static class SaxXml {
        /**
         * Parses the whole string with the JVM's SAX parser and feeds every event to the given
         * handler.
         */
        @Implementation
        public static void parse(String xml, ContentHandler handler) throws Exception {
            javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
            // With namespace awareness on, SAX fills each element's localName, which a
            // namespace-unaware parser may leave empty.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new StringReader(xml)));
        }
    }

    /**
     * The same article and issue ids are used for posting, loading, voting and reporting, so every
     * call works on one thread.
     */
    private static final String ARTICLE = "20261214100103";
    private static final String ISSUE = "100120261214000000000000";
    private Service service;

    /** The app started against the server replacement; its device is the one registered there. */
    @Before
    public void startTheApp() {
        AppStart.start();
        // The default service belongs to the started app, so the calls go out as the registered
        // device.
        service = AppContainer.getInstance().getSyncManager().getDefaultService();
    }

    @Test
    public void replyVoteAndReportsComeBackFromTheThread() {
        ArticleThreadRepository repository = ((AppComponent2) AppContainer.getInstance().graph).sessionState.get();
        // The ampersand in the text must survive the trip out and back, as the first assert on the
        // loaded thread shows.
        ArticleComments posted = ArticleCommentsApi.addComment(service, "PostComment", ISSUE, null, ARTICLE, "Title", "first & more",
                null, null, null).blockingGet();
        // The server's postId for the first comment becomes the reply's parent.
        String first = posted.getPost(0).postId;
        ArticleCommentsApi.addComment(service, "PostComment", ISSUE, first, ARTICLE, "Title", "a reply", null, null, null).blockingGet();

        // The thread is looked up from an Article whose only field set is displayTitle, which
        // holds the article id.
        Article article = new Article();
        article.displayTitle = ARTICLE;
        ArticleComments thread = repository.loadArticleComments(service, article).blockingGet();
        assertEquals(2, thread.postCount());
        assertEquals("first & more", thread.getPost(0).text);
        assertEquals("a reply", thread.getPost(1).text);
        assertEquals(first, thread.getPost(1).parentPostId);
        assertEquals(ISSUE, thread.issueId);

        // Votes on the reply with a CommentAction built from the post and two arguments of 1. The
        // result comes back as an int array of three counts.
        Object counts = repository.voteComment(service, ISSUE, new CommentThreadAdapter.CommentAction(thread.getPost(1), 1, 1)).blockingGet();
        assertArrayEquals(new int[]{1, 0, 1}, (int[]) counts);

        // The first report, with argument 3, completes. The second report of the same comment,
        // with argument 0, returns the server's refusal as a Throwable instead of throwing it.
        repository.reportReasons(service, ARTICLE, first, 3).blockingAwait();
        Throwable refused = repository.reportReasons(service, ARTICLE, first, 0).blockingGet();
        assertEquals("reported already", refused.getMessage());
    }
}
