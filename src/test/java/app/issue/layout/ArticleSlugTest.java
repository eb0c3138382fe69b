package app.issue.layout;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.view.util.AppUtils;

/** The slug that the analytics trackers name an article's screens by. */
@RunWith(RobolectricTestRunner.class)
public class ArticleSlugTest {

    /** An article whose JSON has no title has no headline: its slug is its channel alone. */
    @Test
    public void anArticleWithoutAHeadlineHasASlug() {
        Article article = AppUtils.parseArticle(JsonParser.parseString("{\"id\":\"20261214100101\"}").getAsJsonObject());
        assertEquals("", article.getSlug());
    }
}
