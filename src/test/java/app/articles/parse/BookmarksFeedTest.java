package app.articles.parse;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.di.AppContainer;
import app.dialog.ServiceRepository;
import app.feed.item.model.FeedItem;
import io.reactivex.observers.TestObserver;

/** A bookmarks feed built without a collection asks for its page and fails as a request does, instead of throwing. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksFeedTest {

    @Test
    public void aFeedWithoutACollectionFailsItsRequest() {
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new Service());
        BookmarksFeed feed = new BookmarksFeed(services.getDefaultService(), "7", null, false, false);

        TestObserver<List<FeedItem>> page = feed.createSource().test();
        page.awaitTerminalEvent();
        page.assertError(Throwable.class);
    }
}
