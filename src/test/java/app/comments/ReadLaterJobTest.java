package app.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.controller.ArticleDetailsViewController;
import app.home.HomeController;
import app.home.HomeFeedJobTest;
import app.issue.layout.Article;
import app.reading.article.ArticleDetailsPresenter;

/**
 * From Main's start, read later on an article's screen: the device is not signed in, so the
 * app sends the reader to sign in and nothing is kept (bookmarks are a signed-in reader's).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadLaterJobTest {

    @Test
    public void readLaterAsksADeviceNotSignedInToSignIn() {
        AppStart app = AppStart.start();
        for (String id : new String[]{"20261214100103", "20261214200101"}) {
            String title = app.server.data.article(id).text("title");
            HomeFeedJobTest.card((HomeController) HomeFeedJobTest.top(app.main.router), title).performClick();
            AppStart.idle();
            ArticleDetailsViewController details = (ArticleDetailsViewController) HomeFeedJobTest.top(app.main.observeState());
            ArticleDetailsPresenter presenter = details.articlePresenter;
            Article article = presenter.getCurrentArticle();

            // the article tools' bookmark action
            presenter.bookmarkArticle(article);
            AppStart.idle();
            assertNotSame(details, HomeFeedJobTest.top(app.main.observeState()));
            assertTrue(article.articleIds.isEmpty());
            assertFalse(app.server.log.toString(), app.server.log.toString().contains("PUT v1/articles/"));
            while (HomeFeedJobTest.top(app.main.observeState()) != details) app.main.observeState().popCurrentController();
            app.main.observeState().popCurrentController();
            AppStart.idle();
        }
    }
}
