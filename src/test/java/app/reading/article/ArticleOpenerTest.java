/*
 * Starts a real Main, gives an ArticleOpener a listener that does nothing, and watches the dialog
 * router's back stack. A null article adds no entry. A real one adds exactly one entry, whose
 * arguments hold the article's root title and a shared-object key that maps back to an object
 * equal to the article through the opener's navigator. Release then clears the listener.
 */
package app.reading.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import app.issue.layout.Article;

/** Opening an article outside an issue pushes its screen over Main with the article handed on. */
@RunWith(RobolectricTestRunner.class)
public class ArticleOpenerTest {

    @Test
    public void opensTheArticleScreenAndNothingWithoutAnArticle() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Drains the main looper so start-up posts settle before the back stack size is read.
        shadowOf(Looper.getMainLooper()).idle();
        ArticleOpener opener = new ArticleOpener(main);
        opener.listener = (ArticleOpener.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ArticleOpener.Listener.class}, (proxy, method, args) -> null);
        int before = main.getDialogRouter().getBackstackSize();

        opener.openArticle(null);
        assertEquals(before, main.getDialogRouter().getBackstackSize());

        Article article = new Article();
        opener.openArticle(article);

        assertEquals(before + 1, main.getDialogRouter().getBackstackSize());
        // The new entry sits at index before, since the stack grew from that size by one.
        Bundle args = main.getDialogRouter().getBackstack().get(before).controller().getArgs();
        assertEquals(article.getRootTitle(), args.getString("issue_article_id"));
        assertEquals(article, opener.getNavigator().getSharedObjects().get(args.getInt("shared_object_key")));

        opener.release();
        assertNull(opener.listener);
    }
}
