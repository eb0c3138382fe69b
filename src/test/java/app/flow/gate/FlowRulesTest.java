/*
 * Feeds ArticleLayoutBuilder lists of articles that each have a pages list and a given quantity,
 * with a 480 by 800 point size, and checks the rows it appends. Rows accumulate across calls in
 * the same list, so each count includes the rows added by the earlier calls. An article that does
 * not get a row ends up in the other list.
 */
package app.flow.gate;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;
import app.reader.pager.block.ArticleLayoutBuilder;
import app.toc.items.ListItem;

/** On a phone the rules for articles with page images take turns; one image article needs a quantity of 3 to stand alone. */
@RunWith(RobolectricTestRunner.class)
public class FlowRulesTest {

    private static List<FeedItem> withPages(int count, int quantity) {
        List<FeedItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Article article = new Article();
            article.pages = new ArrayList<>();
            article.quantity = quantity;
            list.add(new ArticleFeedItem(article));
        }
        return list;
    }

    private static int rowType(List<ListItem> rows, int index) {
        return ((ArticleGroupFeedItem) rows.get(index).item).viewType;
    }

    @Test
    public void imageRulesRotateAndQuantityDecidesASingleRow() {
        ArticleLayoutBuilder builder = new ArticleLayoutBuilder(RuntimeEnvironment.getApplication(), new Point(480, 800), 1);
        List<ListItem> rows = new ArrayList<>();
        List<FeedItem> other = new ArrayList<>();

        // Eight such articles become two rows, the second grouping four of them.
        builder.layoutArticles(rows, 1, withPages(8, 0), other, null, false);
        assertEquals(2, rows.size());
        assertEquals(207, rowType(rows, 0));
        assertEquals(205, rowType(rows, 1));
        assertEquals(4, ((ArticleGroupFeedItem) rows.get(1).item).articles.size());

        // A single article with quantity 3 gets a row of its own.
        builder.layoutArticles(rows, 1, withPages(1, 3), other, null, false);
        assertEquals(3, rows.size());
        assertEquals(202, rowType(rows, 2));

        // With quantity 2 the lone article adds no row and is passed to other instead.
        builder.layoutArticles(rows, 1, withPages(1, 2), other, null, false);
        assertEquals(3, rows.size());
        assertEquals(1, other.size());
    }
}
