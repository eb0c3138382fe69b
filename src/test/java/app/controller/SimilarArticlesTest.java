/*
 * Covers the similar-articles screen and its feed mapper. The first test registers a bare Service
 * under the app's service name and opens an article with priority 4. It checks that the flow's
 * last block is titled with that number, reads from a feed built on the same article, and has its
 * adapter attached. The second test shows that an empty Items array ends the feed, and that a
 * reply whose Items is not an array fails.
 */
package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.articles.parse.ItemsResponseMapper;
import app.articles.parse.SimilarArticlesFeed;
import app.di.AppContainer;
import app.dialog.ServiceRepository;
import app.feed.item.model.DividerFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;

import com.google.gson.JsonParser;

import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

/** An article's action opens the similar-articles screen: a native flow whose one block lists the article's similar stories. */
@RunWith(RobolectricTestRunner.class)
public class SimilarArticlesTest {

    /**
     * The night qualifier runs the screen under a night-mode configuration, which the final layout
     * dispatch goes through.
     */
    @Test
    @Config(qualifiers = "night")
    public void openArticleShowsItsSimilarStoriesFlow() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new Service());
        Article article = new Article();
        // The priority 4 becomes the number in the similar_stories title string.
        article.title = "Rain";
        article.priority = 4;
        ShadowLooper.idleMainLooper();

        // no layout pass after the push: the empty header gives the app bar no scroll range, and its offset listener scales NaN
        AppContainer.getInstance().getHostConfig().openArticle(main.router, article);

        Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        NativeSmartFlow flow = ((SimilarArticlesFragment) top).getView().findViewById(R.id.webview);
        // The similar-stories block is the flow's last child.
        DataProviderView block = (DataProviderView) flow.getChildAt(flow.getChildCount() - 1);
        assertEquals(main.getString(R.string.similar_stories, 4), block.titleText.getText().toString());
        assertSame(article, ((SimilarArticlesFeed) block.flowAdapter.feedSource).item);
        // The block's recycler view shows that block's own flow adapter.
        assertSame(block.flowAdapter, block.recyclerView.getAdapter());
        // the title's first layout measures the toolbar from the screen's activity, here under a night-mode theme wrapper
        block.titleHolder.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyPageEndsTheFeedAndAReplyWithoutItemsFails() {
        // Each apply returns a Single. An empty Items array yields one DividerFeedItem and marks
        // the feed exhausted, while an object in place of the array makes the Single fail with
        // IOException.
        SimilarArticlesFeed feed = new SimilarArticlesFeed(new Article());
        ItemsResponseMapper mapper = new ItemsResponseMapper(feed);

        List<FeedItem> end = ((Single<List<FeedItem>>) mapper.apply(JsonParser.parseString("{\"Items\":[]}"))).blockingGet();
        assertEquals(1, end.size());
        assertTrue(end.get(0) instanceof DividerFeedItem);
        assertTrue(feed.isExhausted());

        ((Single<?>) mapper.apply(JsonParser.parseString("{\"Items\":{}}"))).test().assertError(IOException.class);
    }
}
