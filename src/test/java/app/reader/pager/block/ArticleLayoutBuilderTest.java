/*
 * Gives ArticleLayoutBuilder a 480×800 size and three feed items, each wrapping an empty Article,
 * then reads back the rows it adds and the items it sets aside. With the last flag false, one row
 * of view type 203 takes two articles and the third goes to the other list. With the flag true, a
 * second row of view type 211 takes the third article and the other list stays empty.
 */
package app.reader.pager.block;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.ArticleGroupFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;
import app.toc.items.ListItem;

/** The flow's block rules place articles into rows; leftovers go aside unless one screen is the limit. */
@RunWith(RobolectricTestRunner.class)
public class ArticleLayoutBuilderTest {

    /**
     * Returns count items, each wrapping its own new Article; a count of 0 gives an empty list.
     */
    private static List<FeedItem> articles(int count) {
        List<FeedItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new ArticleFeedItem(new Article()));
        }
        return list;
    }

    @Test
    public void plainArticlesFillTwoBlockRowAndLeaveTheRest() {
        ArticleLayoutBuilder builder = new ArticleLayoutBuilder(RuntimeEnvironment.getApplication(), new Point(480, 800), 1);
        List<ListItem> rows = new ArrayList<>();
        List<FeedItem> other = new ArrayList<>();
        // Both lists start empty, so their sizes afterwards count only what this call added.
        builder.layoutArticles(rows, 1, articles(3), other, null, false);
        assertEquals(1, rows.size());
        ArticleGroupFeedItem group = (ArticleGroupFeedItem) rows.get(0).item;
        assertEquals(203, group.viewType);
        assertEquals(2, group.articles.size());
        assertEquals(1, other.size());
    }

    @Test
    public void oneScreenLimitPlacesTheLeftoverWithTheCatchAllRule() {
        ArticleLayoutBuilder builder = new ArticleLayoutBuilder(RuntimeEnvironment.getApplication(), new Point(480, 800), 1);
        List<ListItem> rows = new ArrayList<>();
        List<FeedItem> other = new ArrayList<>();
        builder.layoutArticles(rows, 1, articles(3), other, null, true);
        assertEquals(2, rows.size());
        // The first row is the same two-article row as in the test above; only the second row is
        // checked here.
        assertEquals(211, ((ArticleGroupFeedItem) rows.get(1).item).viewType);
        assertEquals(0, other.size());
    }
}
