/*
 * Feeds a ReadLaterToggleHandler, built on an empty article and a collection of id "readlater",
 * first a null and then an exception, checking the article after each.
 */
package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.issue.layout.Article;

/** Bookmarking: the read-later mark shows at once and a failed request takes it back. */
@RunWith(RobolectricTestRunner.class)
public class ReadLaterToggleTest {

    @Test
    public void marksThenFailedRequestTakesTheMarkBack() {
        Article article = new Article();
        Collection readLater = new Collection();
        readLater.id = "readlater";
        ReadLaterToggleHandler<Object> toggle = new ReadLaterToggleHandler<>(article, readLater);

        // After null, the article's ids hold exactly the collection's id and its legacyName is
        // set; the exception then empties the ids and sets legacyName back to null.
        toggle.accept(null);
        assertEquals(Collections.singleton("readlater"), article.articleIds);
        assertNotNull(article.legacyName);

        toggle.accept(new RuntimeException("offline"));
        assertTrue(article.articleIds.isEmpty());
        assertNull(article.legacyName);
    }
}
