package app.comments.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.evsanor.pressreader.android.core.Service;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.bookmarks.collections.CommentThreadAdapter;
import app.catalog.net.ArticleCommentsApi;
import app.comments.ArticleComments;
import app.comments.Comment;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.resources.download.ResourceSource;

/** Vote, report and a reply as the comments panel sends them to the service's server, and how their answers come back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentServerCallsTest.SaxXml.class)
public class CommentServerCallsTest {

    /** Android's Xml.parse needs the native Expat library that this host lacks: the JVM's SAX parser stands in. */
    @Implements(Xml.class)
    public static class SaxXml {
        @Implementation
        public static void parse(String xml, ContentHandler handler) throws Exception {
            javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new StringReader(xml)));
        }
    }

    private static final List<String> requests = new ArrayList<>();
    private static HttpServer server;
    private Service service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String answer;
            int code = 200;
            if (path.equals("/xml")) {
                answer = "<nd><response><access-token>tok</access-token></response></nd>";
            } else {
                synchronized (requests) {
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                            + exchange.getRequestHeaders().getFirst("ND-Access-Token") + " " + body.toString("UTF-8"));
                }
                if (path.endsWith("VoteForPost")) {
                    answer = "{\"LikeItVotes\":6}";
                } else if (path.endsWith("AbuseReport") && body.toString("UTF-8").contains("Spam")) {
                    code = 500;
                    answer = "{\"Message\":\"reported already\"}";
                } else if (path.endsWith("PostComment")) {
                    answer = new String(CommentServerCallsTest.class.getResourceAsStream("/app/comments/article_thread.json").readAllBytes(), StandardCharsets.UTF_8);
                } else {
                    answer = "{}";
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The service's own server answers its sign-in; the online-view source names where its web API is. */
    @Before
    public void pointTheServiceAtTheServer() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        service = new Service();
        service.setName("comments-test");
        service.setUrl(base + "/xml");
        ResourceSource.onlineViewSource.pendingUrls.clear();
        ResourceSource.onlineViewSource.addUrl(base + "/api/");
        requests.clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void voteAndReportReachTheServer() {
        ArticleThreadRepository repository = ((AppComponent2) AppContainer.getInstance().graph).sessionState.get();
        Comment comment = new Comment();
        comment.postId = "p1";
        comment.likeVotes = 5;
        comment.hateVotes = 2;

        Object counts = repository.voteComment(service, "i1", new CommentThreadAdapter.CommentAction(comment, 1, 1)).blockingGet();
        // the answer lacks the hate count: the comment's own is kept
        assertArrayEquals(new int[]{6, 2, 1}, (int[]) counts);

        repository.reportReasons(service, "a1", "p1", 3).blockingAwait();
        Throwable refused = repository.reportReasons(service, "a1", "p1", 0).blockingGet();
        assertEquals("reported already", refused.getMessage());

        assertEquals("GET /api/articlecomments/VoteForPost?issueId=i1&postId=p1&vote=1 tok ", requests.get(0));
        assertEquals("POST /api/articlecomments/AbuseReport tok {\"commentId\":\"p1\",\"articleId\":\"a1\",\"action\":\"Indecent\"}", requests.get(1));
    }

    @Test
    public void replyIsPostedWithItsParentAndTheAnswerIsTheThread() throws Exception {
        ArticleComments thread = ArticleCommentsApi.addComment(service, "PostComment", "i1", "p1", "a1", "Title", "a reply & more",
                null, null, "&fileIds=7").blockingGet();

        assertEquals(4, thread.postCount());
        assertEquals("a1", thread.articleId);
        String request = requests.get(0);
        assertTrue(request, request.startsWith("POST /api/articlecomments/PostComment tok "));
        assertEquals("issueId=i1&articleId=a1&subject=Title&text=a reply & more&parentPostId=p1&fileIds=7",
                URLDecoder.decode(request.substring(request.indexOf("issueId=")), "UTF-8"));
    }
}
