/*
 * Drives the home feed from the app's start against the fake server. The test finds an article's
 * card, taps it, reads every visible text of the opened article, then pops back. It repeats this
 * for two articles, then uses the article toolbar's next and previous buttons. Three static
 * helpers are shared with other tests: one collects visible texts, one scrolls the list to a card
 * by title, and one returns a router's top controller.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import server.Data;

/**
 * From Main's start, the home tab shows the feed's cards with the titles of the server's articles;
 * a card opens its article with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    /**
     * Depth-first and in view order. A view that is not VISIBLE stops the walk into its whole
     * subtree, so its children are never collected even if they are themselves visible; TextViews
     * with empty text are skipped.
     */
    public static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Scrolls the home feed to the card of that title, as a user does, and gives the card. */
    public static View card(HomeController home, String title) {
        RecyclerView list = home.getRecyclerView();
        // Walks the adapter's items rather than the laid-out rows, so a card far below the screen
        // can still be found. Items without a headline are skipped.
        for (int i = 0; i < home.adapter.items.size(); i++) {
            FeedItem item = home.adapter.items.get(i).item;
            if (item instanceof ArticleFeedItem && ((ArticleFeedItem) item).article.getHeadline() != null
                    && title.equals(((ArticleFeedItem) item).article.getHeadline().text)) {
                // The scroll and idle make the holder at position i bound and laid out before it
                // is looked up.
                list.scrollToPosition(i);
                AppStart.idle();
                View card = list.findViewHolderForAdapterPosition(i).itemView;
                assertEquals(title, ((TextView) card.findViewById(R.id.title)).getText().toString());
                return card;
            }
        }
        // Null when no article item has that headline; callers assert on it.
        return null;
    }

    /**
     * The topmost controller is the last backstack entry; an empty backstack makes get(-1) throw.
     */
    public static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    @Test
    public void homeShowsTheFeedAndACardOpensItsArticle() {
        AppStart app = AppStart.start();

        for (String id : new String[]{"20261214100101", "20261214200101"}) {
            Data.Record article = app.server.data.article(id);
            View card = card((HomeController) top(app.main.router), article.text("title"));
            assertNotNull(article.text("title") + " not in the feed", card);
            AppStart.tap(card);
            Controller opened = top(app.main.observeState());
            List<String> text = new ArrayList<>();
            texts(opened.getView(), text);
            assertTrue(text.toString(), text.contains(article.text("title")));
            // the article's text, paragraph by paragraph
            assertTrue(text.toString(), text.contains(article.text("text").replace("\n", "\n\n")));
            // Popping and idling puts the home controller back on top, so the next id's card
            // lookup finds it.
            app.main.observeState().popCurrentController();
            AppStart.idle();
        }

        // the top bar's next and previous buttons, of one size, move to the next article and back
        Data.Record first = app.server.data.article("20261214100101");
        AppStart.tap(card((HomeController) top(app.main.router), first.text("title")));
        com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView articles =
                ((app.controller.ArticleDetailsViewController) top(app.main.observeState())).articlesView;
        // The next and previous buttons are the action views of their menu items, not the items
        // themselves.
        View next = articles.getTopToolbar().getMenu().findItem(R.id.toolbar_btn_next).getActionView();
        View previous = articles.getTopToolbar().getMenu().findItem(R.id.toolbar_btn_prev).getActionView();
        assertEquals(previous.getWidth(), next.getWidth());
        assertEquals(previous.getHeight(), next.getHeight());
        AppStart.tap(next);
        // Advances the main looper's clock by two seconds so delayed tasks posted by the move run;
        // the idle after it runs what those tasks post.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AppStart.idle();
        assertTrue(!first.text("title").equals(articles.getCurrentArticle().getHeadline().text));
        AppStart.tap(previous);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AppStart.idle();
        // Previous must land exactly on the first article again, not on just any other one.
        assertEquals(first.text("title"), articles.getCurrentArticle().getHeadline().text);
    }
}
