/*
 * Parses JSON feed blocks through TopicFeedProvider.mapToFeedItems on a Single and checks the
 * ArticleFeedItems that come back. The sample has one block with lowercase keys, token and
 * section, one block of unknown type 99, and one block with capitalised Type and Data keys. A
 * second page mixes a bare number in among the blocks.
 */
package app.articles.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.di.AppContainer;
import app.dialog.ServiceRepository;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import io.reactivex.Single;

/** A feed's JSON blocks map to article items the way a feed provider maps them: either key case, unsupported blocks skipped, a non-object fails the page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListParseTest {

    /**
     * Wraps the parsed array in Single.just and blocks for the mapped list, so an exception raised
     * while mapping reaches the caller from blockingGet.
     */
    private static List<FeedItem> parse(String json) {
        JsonArray blocks = new JsonParser().parse(json).getAsJsonArray();
        return new TopicFeedProvider(new Service(), null).mapToFeedItems(Single.just(blocks)).blockingGet();
    }

    @Test
    public void blocksBecomeArticlesAndBadBlocksAreSkippedOrFail() {
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        // An empty Service is registered under the generalInfo name, so the repository has a
        // service under the app's own name during parsing.
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new Service());
        List<FeedItem> items = parse("[{\"type\":1,\"token\":\"t1\",\"section\":{\"type\":-1,\"id\":\"s1\",\"name\":\"Sport\"},"
                + "\"data\":{\"Id\":\"a1\",\"Title\":\"First\",\"comments\":{\"count\":4},\"classification\":{\"tags\":[\"sport\"]}}},"
                + "{\"type\":99},"
                + "{\"Type\":1,\"Data\":{\"id\":\"a2\",\"title\":\"Second\"}}]");

        // Three blocks give two items: type 99 is skipped, and the capitalised third block maps
        // just as lowercase keys do.
        assertEquals(2, items.size());
        ArticleFeedItem first = (ArticleFeedItem) items.get(0);
        assertEquals("a1", first.article.articleId);
        assertEquals("First", first.article.title);
        assertEquals(4, first.article.commentCount);
        assertTrue(first.article.tags.contains("sport"));
        assertEquals("t1", first.token);
        assertEquals("s1", first.section.id);
        ArticleFeedItem second = (ArticleFeedItem) items.get(1);
        assertEquals("a2", second.article.articleId);
        // A block with no token or section leaves both fields null.
        assertNull(second.token);
        assertNull(second.section);

        try {
            // 5 is a JSON primitive, not an object; the page is expected to fail as a whole with
            // IllegalStateException rather than skip that block.
            parse("[{\"type\":1,\"data\":{\"id\":\"a3\"}}, 5]");
            fail("a non-object block fails the whole page");
        } catch (IllegalStateException expected) {
        }
    }
}
